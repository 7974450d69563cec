/*
 * Spawns falling boxes, moves them each frame and applies their effects to the ship: damage,
 * healing, points, slowdown, magnetic pull and achievement unlocks through GoogleApiHelper. act
 * drives everything. A spawn timer, scaled by a slowly growing speed factor, pulls Rows from a
 * queue that Row.getNext refills and lays their boxes across the group's width. It then moves and
 * checks every live box, and applies the summed damage and magnetic points to the ship once per
 * frame. Bullets added through addBulet wait in a separate list and join the live list only after
 * that loop. reset clears all of this state and empties both actor groups.
 */
package com.dalmevan.magneticflyer.game;

import com.dalmevan.magneticflyer.base.AssetController;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class LetController {
	
	private static final Random RANDOM = new Random();
	
	public interface IOnLetEvent {
		void onIntersection(Boxes actor);
		void onUpdateCount(int count);
	}

	
	/**
	 * Counts harmful hits in a row; life, point and freeze pickups reset it. Reaching 3 unlocks
	 * Kamikaze once per reset.
	 */
	private int mHurmfulBoxCounter = 0;	
	private boolean mHurmfulBoxCounterEnabled = true;
	/**
	 * Counts life pickups; only point and freeze pickups reset it. Reaching 6 unlocks Aid Kit once
	 * per reset.
	 */
	private int mLifeBoxCounter = 0;
	private boolean mLifeBoxCounterEnabled= true;
	
	
	private int mCount;
	private AssetController mAssetController;	
	private Group mGroupCenter;
	private Group mGroupTop;
	private float mBoxTimer;
	private final IOnLetEvent mListener;
	private int mLvlIndex;
	private Ship mShip;
	/**
	 * Starts at 1 and scales the spawn rate, fall speed and box updates.
	 */
	private float mSpeedKoef;
	/**
	 * Left and right edges of the magnetic boxes the ship overlaps, rebuilt each frame and handed
	 * to the ship as gravity points.
	 */
	private ArrayList<Float> mMagneticPoint;
	private ArrayList<Boxes> mList;
	private LinkedList<Row> mQueue;
	
	/**
	 * Holds bullets until act's loop finishes, because adding to mList while it is being iterated
	 * would fail.
	 */
	private ArrayList<Boxes> mNewItemList;
	
	
	public LetController(Group groupCenter, Group groupTop, Ship ship, AssetController assetController,
		final IOnLetEvent listener) {	

		mBoxTimer = 0;
		 mSpeedKoef = 1;
		 mList = new ArrayList<Boxes>();
		 mNewItemList = new ArrayList<Boxes>();
		 mMagneticPoint = new ArrayList<Float>();
		 mQueue = new LinkedList<Row>();
		 
		mAssetController = assetController;
		mGroupCenter = groupCenter;
		mGroupTop = groupTop;
		mShip = ship;
		mListener = listener;
		reset();
	}
	public void act (float delta){
		// Grows by 1 per minute of play, so after 60 seconds it is about 2, less any freeze
		// slowdowns.
		mSpeedKoef += (delta / 60);
		
		mBoxTimer += (delta*mSpeedKoef);
		if (mBoxTimer > 1) {
			// Keeps at least two rows queued; each refill moves the level index on by one.
			if (mQueue.size()< 2){
				Row.getNext(mQueue , mLvlIndex);
				mLvlIndex ++;
			}
			if(mQueue.size() > 0){
				Row bi = mQueue.remove();
					// The timer restarts at 1 - time, so the next row comes after time more scaled
					// seconds. For example, 0.4 sets the timer to 0.6. Any overshoot past 1 is
					// dropped.
					mBoxTimer = 1 - bi.time;
				
				// A null or empty row spawns nothing and acts as a gap.
				if(bi.row!= null && bi.row.length > 0){
				if (bi.row.length> 1){
					createBoxes(bi.random,bi.row);
				}else {
					createBox(bi.random,bi.row[0]);
				}
			}
		}	

		}
 
		mMagneticPoint.clear();
		float damag = 0;
		boolean jumpRow = false;
		float speedKoef = mSpeedKoef;
		
		boolean isLaserDamage= false;
		Iterator<Boxes> iterator = mList.iterator();
		while (iterator.hasNext()) {
			Boxes actor = iterator.next();
			
			// a row counts as passed when its box crosses the 300 line in this frame
			boolean up = (actor.getY() + actor.getHeight()) >300;
			// Falls 500 pixels per second times the speed factor.
			actor.setY(actor.getY() - (500*delta* mSpeedKoef));
			boolean down = (actor.getY() + actor.getHeight()) <=300;
						
			
			// A box fully below the bottom leaves both groups and the list. The rest of the loop
			// body still runs for it this frame.
			if ((actor.getY() + actor.getHeight()) < 0) {				
				mGroupCenter.removeActor(actor);
				if (actor.getTopView() != null)
					mGroupTop.removeActor(actor.getTopView());
				iterator.remove();

			}		
			actor.update( delta* mSpeedKoef );
			// Several counting boxes crossing in the same frame still add only one point.
			if(up && down && actor.type.isCount){
				jumpRow = true;
			}
			
			if(actor.intersectionW(mShip) && actor.type == Boxes.Type.magnetic){
				mMagneticPoint.add(actor.getX() );
				mMagneticPoint.add(actor.getX() +actor.getWidth() );
			}
			// The laser drains 20 HP per second for as long as it touches the ship and turns on
			// the spark effect.
			if(actor.zipper(mShip) ){
				damag += 20 * delta;
				isLaserDamage = true;
			}
			// The listener hears about each collision first. Damage is only summed here and taken
			// off the ship once, after the loop.
			if (actor.intersection(mShip)) {	
				mListener.onIntersection(actor);
				switch (actor.type) {
					case life:
						mHurmfulBoxCounter = 0;	
						mLifeBoxCounter ++;
						// HP of at most 15 after truncation, before the +50, unlocks First Aid.
						if((int)mShip.getHP() <=15 ){
							GoogleApiHelper.getInstance().unlockFirstAid();
						}
						mShip.increaseHP(50);
						break;
					
					case point:
						mHurmfulBoxCounter = 0;	
						mLifeBoxCounter = 0;
						if((int)mShip.getHP() <=15 ){
							GoogleApiHelper.getInstance().unlockPrimarilyScore();
						}
						mCount += 2;
						break;
							
					case box:
					case magnetic:
					case zipper:
						mHurmfulBoxCounter ++;		
						damag += 50;
						break;
					case bulet:
						damag += 20;	
						break;
					case frize:
						mHurmfulBoxCounter = 0;
						mLifeBoxCounter = 0;
						// Each freeze hit slows by 0.25, never below 1. The change lands only
						// after the loop, so the other boxes this frame keep the old speed.
						speedKoef -= 0.25;
						if (speedKoef < 1){
							speedKoef = 1;
						}
						break;
					case gun:
						
						mHurmfulBoxCounter ++;
						GoogleApiHelper.getInstance().incrementCounterattack();
						damag += 50;
						break;
						
				}

			}
			
		}
		
		if(jumpRow){
			mCount ++;
		}
		if (mNewItemList.size() > 0) {
			mList.addAll(mNewItemList);
			mNewItemList.clear();
		}
		mSpeedKoef = speedKoef;
		mShip.getSparkActor().setPlaying(isLaserDamage);
		mShip.decreaseHP(damag);
		mShip.setGravityPoint(mMagneticPoint);
		// Kamikaze also needs the ship to still have HP after this frame's damage.
		if(mHurmfulBoxCounter>=3 && mShip.getHP() >0 && mHurmfulBoxCounterEnabled){
			mHurmfulBoxCounterEnabled = false;
			GoogleApiHelper.getInstance().unlockKamikaze();
		}	
		if(mLifeBoxCounter>=6 && mLifeBoxCounterEnabled){
			mLifeBoxCounterEnabled = false;
			GoogleApiHelper.getInstance().unlockAidKit();
		}
		if (mListener != null) {
			mListener.onUpdateCount(mCount);
		}
	}
	
	private void createBox(boolean random, Boxes.Type type) {
		if (type != null){
			// Leaves room for the 100-wide box plus a 12-pixel margin on each side. For a group
			// 720 wide the range is 596, so startX falls in [12, 608).
			float fullLength = mGroupCenter.getWidth() - 100 - 24 ;

			float startX ;
			float x ;
			
			if (random){
				float l = RANDOM.nextFloat();
		
				x =  (l * fullLength);
			}else {
				x =  (0.5f * fullLength);
			}
			startX = (12 + x );
			
			createBox(type, startX);
		}
	}
	/**
	 * Splits the inner width into equal slots and uses one offset for every slot, so the boxes
	 * stay evenly spaced; null types leave their slot empty. For width 720 and 3 types, size is
	 * 232, and the centered offset 66 gives startX values of 78, 310 and 542.
	 */
	private void createBoxes(boolean random, Boxes.Type... type) {
		if (type != null){
			
			float width = mGroupCenter.getWidth()- 24;
			float size = width / type.length;
			float fullLength = size - 100 ;
			
			float startX = 0;			
			float x ;
			if (random){
				float l = RANDOM.nextFloat();	
				x = (l * fullLength);				
			}else {
				x =  (0.5f * fullLength);
			}			
			startX += (12 + x );
			
			for (Boxes.Type t : type){							
				if (t != null){
					createBox(t,startX);
				}
				startX += size;
			}			
		}	
	}

	private void createBox(Boxes.Type type, float startX) {
		Boxes box = new Boxes(mAssetController, this, type);
		box.setSize(100, 100);
		// Spawns 100 pixels above the group's top edge so the box falls into view.
		box.setPosition(startX, mGroupCenter.getHeight() + 100);
		mList.add(box);
		mGroupCenter.addActor(box);
		if (box.getTopView() != null)
			mGroupTop.addActor(box.getTopView());
	}
	
	/**
	 * A 30×30 bullet, centered on startX and placed 54 below startY. It goes only into the center
	 * group, not the top group.
	 */
	private void createBulet(float startX, float startY, float speedX, float speedY ){
		Boxes box = new Boxes(mAssetController, this, Boxes.Type.bulet);
		box.setSize(30, 30);
		box.setPosition(startX - 15, startY - 54);
		box.setVelocity(speedX, speedY);	
		mNewItemList.add(box);
	
		mGroupCenter.addActor(box);	

	}
	
	/**
	 * Disposes every live box before clearing, and removes every actor from both groups.
	 */
	public void reset(){
		mHurmfulBoxCounterEnabled = true;
		mLifeBoxCounterEnabled= true;
		
		mHurmfulBoxCounter = 0;
		mLifeBoxCounter = 0;
		mLvlIndex = 0;
		mQueue.clear();
		mGroupCenter.clear();
		mGroupTop.clear();
		for (Boxes b : mList){
			b.dispose();
		}
		mList.clear();
		mBoxTimer = 0;
		mCount = 0;
		mSpeedKoef = 1;		
		
	}


	/**
	 * Fires from the center of the given box, with the vector as its velocity.
	 */
	public void addBulet(Boxes actor, Vector2 vector2) {
		createBulet(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2, vector2.x, vector2.y);
	}
	
	public float getSpeed() {
		return mSpeedKoef;		
	}

	
}
