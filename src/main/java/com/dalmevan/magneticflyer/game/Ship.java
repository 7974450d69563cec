/*
 * Represents the player ship as a scene2d group holding the hull image and two thruster effects,
 * moved sideways each frame by a simple force model. act pushes the ship away from the screen
 * centre and pulls it toward any gravity points the caller supplies. It then applies velocity and
 * clamps the ship between side margins, draining health while it rests against a side. Health and
 * side state go out through IOnShipEvent. act and addForce do nothing until start is called, and
 * reset returns the ship to its idle starting state.
 */
package com.dalmevan.magneticflyer.game;

import com.dalmevan.magneticflyer.PrefManager;
import com.dalmevan.magneticflyer.Resources;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.base.ParticleActor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Random;

public class Ship extends Group {
    /**
     * Callbacks fired from act, decreaseHP and increaseHP; health arrives truncated to int, and
     * side is 0 for none, 1 right, 2 left.
     */
    public interface IOnShipEvent {
        void onChangeHealth(int health);
        void onGravity(boolean isLeftSide, int side);
    }

    private float mScreenWidth;
    private float mAcceleration;
    private float mVelocity = 0;
    private boolean mIsRunning = false;
    private float mHP = 100;


    /**
     * Not added as a child; act positions it at the ship's middle using the ship's own
     * coordinates, and getSparkActor hands it to the owner.
     */
    private ParticleActor mLaserSpark;
    private ParticleActor[] mFireSpark;

    private IOnShipEvent mListener;
    /**
     * Held by reference, so act reads whatever the caller's list contains on each frame.
     */
    private ArrayList<Float> mGravityPoint;

    /**
     * Lets loop() start once per wall contact instead of on every frame.
     */
    private boolean mIsPlayedSparkSound = false;
    private final Sound mSparkSound, mFireSound;

    public Ship(AssetController ac, float screenWidth, IOnShipEvent l) {
        Image ship = new Image(ac.get(Resources.Atlases.ui_mf, Resources.UiTags.ship));
        ship.setSize(100f, 77f);
        ship.setPosition(0f, 0f);
        addActor(ship);

        mLaserSpark = new ParticleActor(ac.get(Resources.ParticleEffects.p));
        mLaserSpark.setPlaying(true);

        mFireSpark = new ParticleActor[2];
        mFireSpark[0] = new ParticleActor(ac.get(Resources.ParticleEffects.dr));
        mFireSpark[0].setPlaying(true);

        mFireSpark[1] = new ParticleActor(ac.get(Resources.ParticleEffects.dr));
        mFireSpark[1].setPlaying(true);


        mFireSpark[0].setPosition(39f, 0f);
        mFireSpark[1].setPosition(56f, 0f);

        addActor(mFireSpark[0]);
        addActor(mFireSpark[1]);

        mSparkSound = ac.get(Resources.Sounds.spark);
        mFireSound  = ac.get(Resources.Sounds.fire);

        setSize(100f, 77f);
        mScreenWidth = screenWidth;
        mListener = l;
        // reset must run last because it reads mScreenWidth and touches the particle and sound
        // fields assigned above.
        reset();
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if(!mIsRunning || mHP <=0 ) {
            return;
        }
        int gravitySide = 0;
        float center = getX() + getWidth() /2;
        // Pushes away from the centre. With a screen 800 wide and the ship centred at 500, this
        // gives 200, plus a 200 bias in the same direction, so 400. At exactly the centre, signum
        // is 0 and no bias is added.
        mAcceleration = -mScreenWidth + 2 * center;
        mAcceleration += Math.signum(mAcceleration) * 200;
        if(mGravityPoint != null && mGravityPoint.size() > 0) {
            for(int i=0; i<mGravityPoint.size(); i++) {
                float acceleration = mGravityPoint.get(i) - center;
                // Each point pulls toward itself with strength equal to screen width minus
                // distance. Width 800, centre 400 and a point at 600 give a distance of 200, so
                // 600 is added.
                mAcceleration -= acceleration - Math.signum(acceleration) * mScreenWidth;
            }
        }
        mVelocity += mAcceleration * delta;
        float move = mVelocity * delta;
        setX(getX() + move);
        // Stops 12 pixels from either edge, zeroes velocity and records which side was touched.
        if(getX() > mScreenWidth - getWidth() - 12) {
            setX(mScreenWidth - getWidth() - 12);
            mVelocity = 0;
            gravitySide = 1;
        } else if(getX() < 12) {
            setX(12);
            mVelocity = 0;
            gravitySide = 2;
        }

        if(gravitySide == 1) {
            if(!mIsPlayedSparkSound && PrefManager.getInstance().getSoundValue()) {
                mIsPlayedSparkSound = true;
                mSparkSound.loop();
            }
            // Contact drains 50 health per second; the spark loop starts once, and only if sound
            // is enabled.
            decreaseHP(50*delta);
        } else if(gravitySide == 2) {
            if(!mIsPlayedSparkSound && PrefManager.getInstance().getSoundValue()) {
                mIsPlayedSparkSound = true;
                mSparkSound.loop();
            }
            decreaseHP(50*delta);
        } else {
            // Leaving the wall stops the spark loop.
            if(mIsPlayedSparkSound) {
                mIsPlayedSparkSound = false;
                mSparkSound.stop();
            }
        }
        // Health above 100 decays at 5 per second and is topped back up to exactly 100 if a step
        // goes below it.
        if(mHP > 100) {
            decreaseHP(5*delta);
            if(mHP < 100) {
                increaseHP(100 - mHP);
            }
        }

        mLaserSpark.setPosition(getX()+50f, getY() + 38.5f);
        mListener.onGravity(mAcceleration < 0, gravitySide);
    }

    public void setGravityPoint(ArrayList<Float> point) {
        mGravityPoint = point;
    }


    /**
     * No lower bound; act stops updating once health reaches 0 or below.
     */
    public void decreaseHP(float value) {
        mHP -= value;
        mListener.onChangeHealth((int) mHP);
    }

    /**
     * Capped at 175, and the listener receives the capped value.
     */
    public void increaseHP(float value) {
        mHP += value;
        mHP = mHP > 175 ? 175 : mHP;
        mListener.onChangeHealth((int) mHP);
    }

    public void start() {
        mIsRunning = true;
        mFireSpark[0].setPlaying(true);
        mFireSpark[1].setPlaying(true);

        if(PrefManager.getInstance().getSoundValue()) {
            mFireSound.loop();
        }

    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Places the ship one pixel to a random side of centre so the centre push in act is never zero
     * and the ship drifts at once. The ship's centre ends at width/2 ± 1, so acceleration starts
     * at ±2 plus the 200 bias, which is ±202.
     */
    public void reset() {
        mIsRunning = false;
        mHP = 100.0f;
        mVelocity = 0;
        float center = mScreenWidth/2 - 50;
        Random r = new Random();
        int i = (r.nextInt() % 2 == 0 ? 1 : -1);
        setPosition(center + i, 300f);
        mFireSpark[0].reset();
        mFireSpark[1].reset();
        mFireSpark[0].setPlaying(false);
        mFireSpark[1].setPlaying(false);

        mLaserSpark.reset();
        mLaserSpark.setPlaying(false);
        mFireSound.stop();
        mSparkSound.stop();
    }

    /**
     * Ignored before start; adds 2.5 times the force to velocity.
     */
    public void addForce(float force) {
        if(mIsRunning) {
            mVelocity += force * 2.5;
        }
    }

    public ParticleActor getSparkActor() {
        return mLaserSpark;
    }

    public float getHP() {
        return mHP;
    }
}
