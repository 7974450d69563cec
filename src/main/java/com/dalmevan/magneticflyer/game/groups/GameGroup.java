/*
 * Builds the play screen as one scene2d group and turns game callbacks into on-screen feedback.
 * The constructor stacks actors in draw order: the base obstacle layer, two tiled wall strips, the
 * ship, the top obstacle layer, the ship's spark, then the HUD and the particle effects. Both
 * obstacle layers and the ship are handed to a LetController. Callers run start() and then
 * update(delta) each frame, and update only does work while mIsRunning is set. Health reaching
 * zero runs restartLvl(false), which reports the last count to the OnGameEvent listener and clears
 * the running state.
 */
package com.dalmevan.magneticflyer.game.groups;

import com.dalmevan.magneticflyer.Resources;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.base.CustomSpriteBatch;
import com.dalmevan.magneticflyer.base.ParticleActor;
import com.dalmevan.magneticflyer.game.Boxes;
import com.dalmevan.magneticflyer.game.HealthBar;
import com.dalmevan.magneticflyer.game.LetController;
import com.dalmevan.magneticflyer.game.Ship;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class GameGroup extends Group implements Ship.IOnShipEvent, LetController.IOnLetEvent {
    public static final int MAX_SHIELD  = 75;
    public static final int MAX_LIFE    = 100;
    public static final float X_POSITION = 300;
    private final OnGameEvent mListener;

    /**
     * Seconds of running time, used directly as the U texture coordinate that scrolls the visible
     * wall strip; restartLvl does not reset it.
     */
    private float mAnimationTimer=0;
    /**
     * Last count received in onUpdateCount, kept so restartLvl can pass it to the listener before
     * zeroing it.
     */
    private int mResult=0;
    private Group mBaseBoxGroup;

    private Image mLeftMagnetic;
    private Image mRightMagnetic;

    /**
     * Gate for update(): set only by start() and cleared by restartLvl.
     */
    private boolean mIsRunning =false;

    private Ship mShip;
    private Group mTopBoxGroup;
    private LetController mLetController;
    private HealthBar mHealthBar;
    private Label mCount;
    private Label mSpeed;

    private ParticleActor[] mSpark;
    private ParticleActor mCrash;
    private ParticleActor mShot;
    private Group mCrashGroup;
    private Group mShotGroup;

    public GameGroup(AssetController asset, float width, float height, OnGameEvent listener){
        mListener=listener;
        setSize(width, height);
        //BOXES
        mBaseBoxGroup=new Group();
        mBaseBoxGroup.setSize(width, height);
        addActor(mBaseBoxGroup);
        //MAGNETIC

        Texture t=asset.get(Resources.Textures.trash);
        // Repeat wrap is what lets the U coordinates set in update grow past 1 and keep tiling
        // instead of clamping to the texture edge.
        t.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        mLeftMagnetic=new Image(new TiledDrawable(new TextureRegion(t)))
        {
            // The color-ignoring flags are set only around this strip's draw and then cleared, so
            // actors drawn later in the same batch are unaffected. The cast means the stage must
            // draw with a CustomSpriteBatch.
            @Override
            public void draw(Batch batch, float parentAlpha) {
                ((CustomSpriteBatch)batch).setColorIgnoring(false, false, true, true);
                super.draw(batch, parentAlpha);
                ((CustomSpriteBatch)batch).setColorIgnoring(false, false, false, false);
            }
        };

        mLeftMagnetic.setSize(180, height);
        mLeftMagnetic.setPosition(14, 0);
        mLeftMagnetic.setColor(1,1,1,0.6f);
        addActor(mLeftMagnetic);

        mRightMagnetic=new Image( new TiledDrawable(new TextureRegion(t))){
            @Override
            public void draw(Batch batch, float parentAlpha) {
                ((CustomSpriteBatch)batch).setColorIgnoring(true, true, false, false);
                super.draw(batch, parentAlpha);
                ((CustomSpriteBatch)batch).setColorIgnoring(false, false, false, false);
            }
        };

        ((TextureRegionDrawable)mRightMagnetic.getDrawable()).getRegion().getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        mRightMagnetic.setSize(180, height);
        // Mirrors the left strip's 14 px inset from the opposite edge; with width 720 the strip
        // spans x 526 to 706.
        mRightMagnetic.setPosition(width-14-180, 0);
        mRightMagnetic.setColor(1,1,1,0.6f);
        addActor(mRightMagnetic);

        // The ship gets this group as its event listener, so its callbacks land in the overridden
        // methods below.
        mShip=new Ship(asset, width, this);
        addActor(mShip);

        mTopBoxGroup=new Group();
        mTopBoxGroup.setSize(width, height);
        addActor(mTopBoxGroup);
        // Added after the top obstacle layer so the ship's spark draws above the obstacles.
        addActor(mShip.getSparkActor());

        // Created only after both box groups and the ship exist, since it receives all three.
        mLetController=new LetController(mBaseBoxGroup, mTopBoxGroup, mShip, asset, this);

        Label.LabelStyle tfs = new Label.LabelStyle(asset.get(Resources.Fonts.fnt32), new Color(1,1,1,1));

        //COUNT_LABEL
        mHealthBar=new HealthBar(asset);
        // Centered horizontally with its top 14 px below the group's top edge.
        mHealthBar.setPosition((width-mHealthBar.getWidth())/2, height-mHealthBar.getHeight()-14);
        mHealthBar.setValue(MAX_LIFE);
        addActor(mHealthBar);

        mCount=new Label(String.valueOf(0), tfs);
        // Vertical offset centers the label's height on the health bar's height.
        mCount.setPosition(28, mHealthBar.getY()+(mHealthBar.getHeight()-mCount.getHeight())/2);
        addActor(mCount);

        mSpeed=new Label(String.valueOf(100), tfs);
        mSpeed.setPosition(width-mSpeed.getWidth()-18,mHealthBar.getY()+(mHealthBar.getHeight()-mSpeed.getHeight())/2);
        addActor(mSpeed);

        // Indices 0 to 2 use the right-side effect at x = width-12, and 3 to 5 the left-side one
        // at x = 12, each trio at heights 317, 341 and 365. onGravity depends on this split.
        mSpark=new ParticleActor[6];
        int i;
        for (i = 0; i < 3; i++) {
            mSpark[i]=new ParticleActor( asset.get(Resources.ParticleEffects.right_p));
            addActor(mSpark[i]);
        }
        for (i = 3; i < 6; i++) {
            mSpark[i]=new ParticleActor( asset.get(Resources.ParticleEffects.left_p));
            addActor(mSpark[i]);
        }
        mSpark[0].setPosition(width-12,317);
        mSpark[1].setPosition(width-12,341);
        mSpark[2].setPosition(width-12,365);
        mSpark[3].setPosition(12, 317);
        mSpark[4].setPosition(12, 341);
        mSpark[5].setPosition(12, 365);

        mCrash=new ParticleActor(asset.get(Resources.ParticleEffects.fire));
        mShot=new ParticleActor(asset.get(Resources.ParticleEffects.shot));

        // Each effect sits at its group's origin, so onIntersection and update move the group
        // rather than the effect itself.
        mCrashGroup=new Group();
        mCrashGroup.addActor(mCrash);
        addActor(mCrashGroup);

        mShotGroup=new Group();
        mShotGroup.addActor(mShot);
        addActor(mShotGroup);

        // Puts every part in its starting state without notifying the listener during
        // construction.
        restartLvl(true);
    }

    public void addForce(float value){
        mShip.addForce(value);
    }

    /**
     * Wall strips are left as they are here; onGravity sets their visibility again while the ship
     * runs.
     */
    public void show(boolean isVisibleSpark){
        mCount.setVisible(true);
        mSpeed.setVisible(true);
        mHealthBar.setVisible(true);
        mCrashGroup.setVisible(true);
        mShotGroup.setVisible(true);
        for (int i = 0; i < 6; i++) {
            mSpark[i].setVisible(isVisibleSpark);
        }
    }

    public void hide(){
        mLeftMagnetic.setVisible(false);
        mRightMagnetic.setVisible(false);
        mCount.setVisible(false);
        mSpeed.setVisible(false);
        mHealthBar.setVisible(false);
        mCrashGroup.setVisible(false);
        mShotGroup.setVisible(false);
        for (int i = 0; i < 6; i++) {
            mSpark[i].setVisible(false);
        }
    }

    @Override
    public void onChangeHealth(int value) {
        mHealthBar.setValue(value);
        if (value<=0){
            restartLvl(false);
        }
    }

    public void restartLvl(boolean isSilent){
        // Notifies first, while mResult still holds this run's count.
        if (!isSilent) mListener.onLvlRestart(mResult);
        mIsRunning=false;
        mResult=0;
        mLetController.reset();
        mShip.reset();
        mHealthBar.setValue(MAX_LIFE);
        mCrash.reset();
        mShot.reset();

        for (int i = 0; i < 6; i++) {
            mSpark[i].reset();
        }

        mCount.setText(String.valueOf(0));
        // Runs after the controller reset so the label shows the reset speed.
        updateSpeedLabel();
    }

    @Override
    public void onUpdateCount(int value) {
        mCount.setText(String.valueOf(value));
        mResult=value;
    }

    @Override
    public void onGravity(boolean isLeft, int side) {
        // Wall and spark changes are ignored unless the ship is running.
        if (mShip.isRunning()) {
            mLeftMagnetic.setVisible(isLeft);
            mRightMagnetic.setVisible(!isLeft);
            // sparks 0-2 belong to side 1, the right wall, sparks 3-5 to side 2, the left
            for (int i = 0; i < 6; i++) {
                // With side 1 or 2, i/3+1 is 1 for sparks 0 to 2 and 2 for sparks 3 to 5, so
                // exactly one side of three plays. Any other value stops all six.
                mSpark[i].setPlaying(side==i/3+1);
            }
        }
    }

    @Override
    public void onIntersection(Boxes box) {
        // Only destroyable boxes get an effect: bulet plays the shot effect and every other
        // destroyable type plays fire. The reset before playing restarts an effect still in
        // progress, and its group is moved to the box's center.
        if (box.type.destroyable) {
            if (box.type== Boxes.Type.bulet) {
                mShot.reset();
                mShot.setPlaying(true);
                mShotGroup.setPosition(box.getX()+box.getWidth()/2, box.getY()+box.getHeight()/2);
            } else {
                mCrash.reset();
                mCrash.setPlaying(true);
                mCrashGroup.setPosition(box.getX()+box.getWidth()/2, box.getY()+box.getHeight()/2);
            }
        }
    }

    public void start() {
        mIsRunning=true;
        mShip.start();
    }

    public void update(float delta) {
        if (mIsRunning) {
            mLetController.act(delta);
            mAnimationTimer+=delta;
            // Only one strip scrolls, and the left one wins if both are visible. At timer 2.5 the
            // left region spans U 2.5 to 3.5 while the right spans 2.5 to 1.5, which draws the
            // right strip horizontally flipped.
            if (mLeftMagnetic.isVisible()) {
                TextureRegion region=((TiledDrawable)mLeftMagnetic.getDrawable()).getRegion();
                region.setU(mAnimationTimer);
                region.setU2(mAnimationTimer+1);
            } else if (mRightMagnetic.isVisible()) {
                TextureRegion region=((TiledDrawable)mRightMagnetic.getDrawable()).getRegion();
                region.setU(mAnimationTimer);
                region.setU2(mAnimationTimer-1);
            }
            // Effects drift down at 500 px per second times the controller speed until y is no
            // longer positive. For example, speed 1.2 and delta 0.016 give 9.6 px per frame.
            if (mCrashGroup.getY()>0) mCrashGroup.moveBy(0,-delta*500*mLetController.getSpeed());
            if (mShotGroup.getY()>0) mShotGroup.moveBy(0,-delta*500*mLetController.getSpeed());

            updateSpeedLabel();
        }
    }

    private void updateSpeedLabel() {
        // Formats to one decimal. The x position is recomputed from the preferred width so the
        // right edge stays 18 px from the group edge as the text width changes, and y places the
        // label flush with the top edge.
        mSpeed.setText(String.format("%.1f",mLetController.getSpeed()));
        mSpeed.setPosition(getWidth()-mSpeed.getPrefWidth()-18,getHeight()-mSpeed.getHeight());
    }

    public interface OnGameEvent{
        void onLvlRestart(int result);
    }
}
