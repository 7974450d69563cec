/*
 * A falling game object drawn as an Image, whose Type picks its atlas region, its hit sound, an
 * optional second sound and two flags. The owner moves it each frame through update, which applies
 * the velocity, fades the box out once it has been hit and, for gun boxes, periodically asks the
 * LetController for a downward bulet. intersection records the first hit and plays the hit sound.
 * zipper(ship) aims a red beam at a ship in range and loops the laser sound. The beam lives in a
 * separate Group, exposed by getTopView and kept at the box centre by the setPosition and setY
 * overrides.
 */
package com.dalmevan.magneticflyer.game;

import static com.dalmevan.magneticflyer.Resources.Atlases.colors;
import static com.dalmevan.magneticflyer.Resources.Atlases.ui_mf;
import static com.dalmevan.magneticflyer.game.Boxes.Type.gun;
import static com.dalmevan.magneticflyer.game.Boxes.Type.zipper;

import com.dalmevan.magneticflyer.PrefManager;
import com.dalmevan.magneticflyer.Resources.Sounds;
import com.dalmevan.magneticflyer.Resources.UiTags;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.base.Utils;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Boxes extends Image {
    /**
     * Bullet speed in units per second, passed to the controller as the downward velocity (0,
     * -200).
     */
    private static final float BULET_SPEED = 200f;
    /**
     * Seconds between gun shots, compared with the accumulated mShotTimer.
     */
    private static final double SHOT_SPEED = 0.9;
    /**
     * Centre-to-centre distance under which a zipper box attaches its beam to the ship.
     */
    private static final float ZIPPER_DISTANCE = 200f;
    public enum Type {
        /**
         * Each constant gives the atlas region, the sound played on hit, an optional second sound
         * and the isCount and destroyable flags.
         */
        box(UiTags.box, Sounds.crack, true, true), magnetic(UiTags.magnetic, Sounds.crack, true, true),
        gun(UiTags.gun, Sounds.crack, Sounds.shot, true, true),
        bulet(UiTags.bulet, Sounds.hit, false, true),
        zipper(UiTags.zipper, Sounds.crack, Sounds.laser, true, true),

        life(UiTags.life, Sounds.take, false, false), frize(UiTags.frize, Sounds.take, false, false),
        point(UiTags.point, Sounds.take, false, false);

        final UiTags texture;
        final Sounds sound, additionalSound;
        final boolean isCount;
        public final boolean destroyable;
        
        /**
         * Leaves additionalSound null. Only gun and zipper use the five-argument form, and only
         * their code paths play mAdditionalSound.
         */
        Type(UiTags texture, Sounds sound, boolean isCount, boolean destroyable) {
            this(texture, sound, null, isCount, destroyable);
        }

        Type(UiTags texture, Sounds sound, Sounds additionalSound, boolean isCount, boolean destroyable) {
            this.texture = texture;
            this.sound = sound;
            this.additionalSound = additionalSound;
            this.isCount = isCount;
            this.destroyable = destroyable;
        }
    }
    
    private final Sound mSound, mAdditionalSound;
    private final LetController mLetController;
    public final Type type;
    private Vector2 mVelocity;
    /**
     * mIsIntersected latches true on the first hit and is never reset, which disables further
     * hits, gun fire and the zipper beam.
     */
    private boolean mIsIntersected = false, mAdditionalSoundPlayed = false;
    // The streams this box started; the sounds are shared, so stop() without an id would cut
    // every other box's stream of the same sound.
    private long mSoundId = -1, mAdditionalSoundId = -1;
    /**
     * Seconds since the last shot, reset to 0 when a bulet is fired.
     */
    private float mShotTimer;

    private Group mZipperGroup;
    private Image mZipperImage;

    public Boxes(AssetController assetsController, LetController controller, Type type) {
        // The filter is set on the atlas texture itself, so every region sharing that texture is
        // drawn with linear filtering.
        super(assetsController.get(ui_mf, type.texture));
        ((TextureRegionDrawable)getDrawable()).getRegion().getTexture().setFilter(
                TextureFilter.Linear, TextureFilter.Linear);
        this.type = type;
        mSound = assetsController.get(type.sound);
        mAdditionalSound = type.additionalSound != null ? assetsController.get(type.additionalSound) : null;
        mLetController = controller;

        // Only zipper boxes get a beam group. Other types leave it null, so getTopView returns
        // null for them and the overrides skip the sync.
        if (type == zipper) {
            mZipperGroup = new Group();
            mZipperGroup.setSize(0, 0);
            mZipperImage = new Image(assetsController.get(colors, "red"));
            mZipperImage.setPosition(-5, 0);
            mZipperGroup.addActor(mZipperImage);
            mZipperGroup.setVisible(false);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The group origin sits at the box centre, e.g. a 40x40 box at (100, 300) puts the group
        // at (120, 320), so rotation pivots there.
        if (mZipperGroup != null) {
            x += getWidth() / 2;
            y += getHeight() / 2;
            mZipperGroup.setPosition(x, y);
        }
    }

    @Override
    public void setY(float y) {
        // Only the change in y is applied to the group, which keeps its centre offset without
        // recomputing it.
        float oldY = getY();
        super.setY(y);
        if (mZipperGroup != null)
            mZipperGroup.moveBy(0, y - oldY);
    }

    public boolean intersection(Actor actor) {
        // One-shot: after the first hit, later checks return false, so the sound and the caller's
        // reaction happen once.
        if (mIsIntersected)
            return false;
        mIsIntersected = Utils.intersection(this, actor);
        if (mIsIntersected && PrefManager.getInstance().getSoundValue())
            mSoundId = mSound.play();
        return mIsIntersected;
    }

    /**
     * Leaves the hit state and sound untouched.
     */
    public boolean intersectionW(Actor actor) {
        return Utils.intersectionW(this, actor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void update(float delta) {
        if (mVelocity != null)
            moveBy(mVelocity.x * delta, mVelocity.y * delta);
        if (mIsIntersected && getColor().a > 0) {
            // Alpha falls by 7 per second, so a fully opaque box vanishes in about 0.14 s. The
            // next line clamps it at 0.
            getColor().a -= 7 * delta;
            getColor().a = getColor().a < 0 ? 0 : getColor().a;
        }

        if (type == gun) {
            mShotTimer += delta;
            // The timer keeps running after a hit, but no shots follow. At 0.9 s per shot, a gun
            // fires about once a second while intact.
            if (!mIsIntersected && mShotTimer > SHOT_SPEED) {
                if (PrefManager.getInstance().getSoundValue())
                    mAdditionalSoundId = mAdditionalSound.play();
                mLetController.addBulet(this, new Vector2(0, -BULET_SPEED));
                mShotTimer = 0;
            }
        }
    }

    public void setVelocity(float x, float y) {
        // Until this is called mVelocity is null and update leaves the box in place.
        mVelocity = new Vector2(x, y);
    }

    /**
     * Returns true while the beam is shown. Non-zipper boxes always return false.
     */
    public boolean zipper(Ship ship) {
        if (type == zipper) {
            if (!mIsIntersected) {
                // (x, y) runs from the ship centre to the box centre. E.g. box centre (200, 500)
                // and ship centre (200, 350) give (0, 150), dst 150, which is inside 200.
                float x = getX() + getWidth() / 2 - ship.getX() - ship.getWidth() / 2;
                float y = getY() + getHeight() / 2 - ship.getY() - ship.getHeight() / 2;
                float dst = (float) Math.sqrt(x * x + y * y);
                if (dst < ZIPPER_DISTANCE) {
                    // The flag makes the loop start once per approach rather than once per call.
                    if (!mAdditionalSoundPlayed && PrefManager.getInstance().getSoundValue()) {
                        mAdditionalSoundPlayed = true;
                        mAdditionalSoundId = mAdditionalSound.loop();
                    }
                    mZipperImage.setSize(dst, 10);
                    mZipperGroup.setVisible(true);
                    // atan2 gives the ship-to-box angle. Adding 180 turns the beam from the box
                    // toward the ship: for (0, 150) that is 90 + 180 = 270 degrees, straight down.
                    mZipperGroup.setRotation(180 + (float) Math.atan2(y, x)*MathUtils.radiansToDegrees);

                    return true;
                }
            }
            // Reached when the box is hit or the ship is out of range: the beam is hidden and any
            // running loop is stopped.
            mZipperGroup.setVisible(false);
            if (mAdditionalSoundPlayed) {
                mAdditionalSoundPlayed = false;
                mAdditionalSound.stop(mAdditionalSoundId);
            }
        }
        return false;
    }

    public Actor getTopView() { return mZipperGroup; }

    public boolean destroyable() { return type.destroyable; }

    /**
     * Stops this box's own sounds still playing, including a zipper loop left running when the box
     * is removed.
     */
    public void dispose() {
        if (mSound != null)
            mSound.stop(mSoundId);
        if (mAdditionalSound != null)
            mAdditionalSound.stop(mAdditionalSoundId);
    }
}
