/*
 * Tests LetController apart from the game loop: a new Ship and a 720 by 1280 box Group are built
 * from the launched game's assets, and the controller is stepped by hand in fixed frames. The
 * listener appends each hit box to mHits and keeps the latest count in mCount. The helpers next,
 * pass and fly play frames until a new box appears, passes the ship line, or hits or passes the
 * ship.
 */
package com.dalmevan.magneticflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dalmevan.magneticflyer.base.AssetController;
import com.dalmevan.magneticflyer.game.Boxes;
import com.dalmevan.magneticflyer.game.LetController;
import com.dalmevan.magneticflyer.game.Ship;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LetController's rules with its boxes and the ship, on the loaded game's assets: the level script
 * falls in rows, hits cost or give, rows passing the ship line count, magnets pull.
 */
@RunWith(RobolectricTestRunner.class)
public class LetControllerTest {

    /**
     * Seconds per frame: 50 frames make one second, so step(45) plays 0.9 s.
     */
    private static final float STEP = 0.02f;

    private Player mPlayer;
    private Ship mShip;
    private Group mBoxes;
    private LetController mLet;
    private final List<Boxes> mHits = new ArrayList<>();
    /**
     * Holds every box that next has looked at, of any type. A box skipped while waiting for
     * another type is therefore never answered later, and successive calls walk forward through
     * the level script.
     */
    private final Set<Actor> mSeen = new HashSet<>();
    private int mCount;

    @Before
    public void setUp() {
        mPlayer = Player.launch(0, false);
        AssetController assets = mPlayer.game().getAssetController();
        mShip = new Ship(assets, 720, new Ship.IOnShipEvent() {
            @Override public void onChangeHealth(int health) { }
            @Override public void onGravity(boolean isLeftSide, int side) { }
        });
        mBoxes = new Group();
        mBoxes.setSize(720, 1280);
        mLet = new LetController(mBoxes, new Group(), mShip, assets, new LetController.IOnLetEvent() {
            @Override public void onIntersection(Boxes actor) { mHits.add(actor); }
            @Override public void onUpdateCount(int count) { mCount = count; }
        });
    }

    @After
    public void close() {
        mPlayer.close();
    }

    private void step(int frames) {
        for (int i = 0; i < frames; i++) {
            mLet.act(STEP);
        }
    }

    /**
     * Plays on until a box of the type appears, and answers it.
     */
    private Boxes next(Boxes.Type type) {
        for (int i = 0; i < 20000; i++) {
            mLet.act(STEP);
            for (Actor actor : mBoxes.getChildren()) {
                // add runs first so that each new child is marked seen, whatever its type.
                if (mSeen.add(actor) && ((Boxes) actor).type == type) {
                    return (Boxes) actor;
                }
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Plays on until the box's top has passed the ship line (300).
     */
    private void pass(Boxes box) {
        while (box.getY() + box.getHeight() > 300) {
            mLet.act(STEP);
        }
    }

    /**
     * Puts the ship at x and plays on until the box hits it, or has fallen past it; answers the
     * health change of the frame with the hit, or 0.
     */
    private float fly(Boxes box, float x) {
        mShip.setX(x);
        while (box.getY() + box.getHeight() > mShip.getY() - 50) {
            float hp = mShip.getHP();
            mLet.act(STEP);
            if (mHits.contains(box)) {
                // The HP change across the frame of the hit: going from 175 to 125 answers -50.
                return mShip.getHP() - hp;
            }
        }
        return 0;
    }

    @Test
    public void theFirstRowFallsFromAboveAfterASecond() {
        // After 0.9 s nothing has fallen yet; the first box then appears above the group's top at
        // 1280.
        step(45);
        assertEquals(0, mBoxes.getChildren().size);
        Boxes box = next(Boxes.Type.box);
        assertTrue(box.getY() > 1280);
        assertEquals(1, mBoxes.getChildren().size);
    }

    @Test
    public void hitsCostFiftyOnceOverlapOnlyAndLivesHeal() {
        // From the starting 100, +75 reaches 175 and the further +10 leaves it there, so 175 is
        // the ceiling.
        mShip.increaseHP(75);
        mShip.increaseHP(10);
        assertEquals(175, mShip.getHP(), 0);

        Boxes first = next(Boxes.Type.box);
        assertEquals(-50, fly(first, first.getX()), 0);
        assertEquals(List.of(first), mHits);
        // Ten more frames add no hit: a box is taken only once, and a box that has hit is faded to
        // alpha 0.
        step(10);
        assertEquals(List.of(first), mHits);
        assertEquals(0, first.getColor().a, 0);

        Boxes touching = next(Boxes.Type.box);
        // At x - 100 the ship's right edge meets the box's left edge, and touching is no hit; 99
        // px over gives a 1 px overlap, which does count.
        assertEquals(0, fly(touching, touching.getX() - 100), 0);
        Boxes overlapping = next(Boxes.Type.box);
        assertEquals(-50, fly(overlapping, overlapping.getX() + 99), 0);
        assertFalse(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_KAMIKAZE_ID"));
        Boxes third = next(Boxes.Type.box);
        assertEquals(-50, fly(third, third.getX() - 60), 0);
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_KAMIKAZE_ID"));

        // HP is now 175 - 3 × 50 = 25; taking 15 leaves 10, and the life's +50 brings it to 60.
        mShip.decreaseHP(15);
        Boxes life = next(Boxes.Type.life);
        assertEquals(50, fly(life, life.getX()), 0);
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_FIRST_AID_ID"));
    }

    @Test
    public void overhealDecaysBackToExactlyOneHundred() {
        mShip.start();
        // 100 + 50 = 150, and one second later it is 145, so the excess decays by 5 per second.
        // Ten more seconds would reach 95, but the decay stops at exactly 100.
        mShip.increaseHP(50);
        for (int i = 0; i < 50; i++) {
            mShip.setX(309);
            mShip.act(STEP);
        }
        assertEquals(145, mShip.getHP(), 0.01);
        for (int i = 0; i < 500; i++) {
            mShip.setX(309);
            mShip.act(STEP);
        }
        assertEquals(100, mShip.getHP(), 0);
    }

    @Test
    public void countedRowsAddOneAsTheyPassTheShipLine() {
        // Far off to the left, so that nothing hits the ship and only the row counting happens.
        mShip.setX(-1000);
        for (int i = 1; i <= 4; i++) {
            pass(next(Boxes.Type.box));
            assertEquals(i, mCount);
        }
        pass(next(Boxes.Type.life));
        assertEquals(4, mCount);
        pass(next(Boxes.Type.box));
        assertEquals(5, mCount);
    }

    @Test
    public void gunsFireBulletsThatCostTwentyAndAHitGunCountsACounterattack() {
        Boxes gun = next(Boxes.Type.gun);
        mShip.setX(gun.getX());
        Boxes bullet = next(Boxes.Type.bulet);
        assertEquals(gun.getX() + 35, bullet.getX(), 1);
        assertEquals(-20, fly(bullet, gun.getX()), 0);
        assertEquals(-50, fly(gun, gun.getX()), 0);
        assertEquals(1, (int) Games.Achievements.steps.get("YOUR_ACHIEVEMENT_COUNTERATTACK_ID"));
    }

    @Test
    public void frizeSlowsTheFallButNotBelowTheStartingSpeed() {
        Boxes frize = next(Boxes.Type.frize);
        fly(frize, frize.getX());
        assertEquals(1, mLet.getSpeed(), 0.001);

        mShip.setX(-1000);
        // Lets frize boxes pass until the speed reaches 1.3, so that a hit's 0.25 cut stays above
        // 1.
        while (mLet.getSpeed() < 1.3f) {
            frize = next(Boxes.Type.frize);
        }
        float speed = mLet.getSpeed();
        int frames = 0;
        mShip.setX(frize.getX());
        while (!mHits.contains(frize)) {
            mLet.act(STEP);
            frames++;
        }
        // Speed grows by 1/60 per second of play and the frize takes 0.25: from 1.3, after 30
        // frames it is 1.3 + 0.01 - 0.25 = 1.06.
        assertEquals(speed + frames * STEP / 60 - 0.25f, mLet.getSpeed(), 0.001);
    }

    @Test
    public void pointsAddTwoAndAZipperBeamBurnsWithinRange() {
        mShip.setX(-1000);
        Boxes point = next(Boxes.Type.point);
        mShip.decreaseHP(mShip.getHP() - 10);
        mShip.setX(point.getX());
        while (!mHits.contains(point)) {
            int count = mCount;
            mLet.act(STEP);
            // The point adds 2 to the count in the very frame of the hit.
            if (mHits.contains(point)) {
                assertEquals(count + 2, mCount);
            }
        }
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_PRIMARILY_POINTS_ID"));

        Boxes zipper = next(Boxes.Type.zipper);
        mShip.setX(zipper.getX() + 150);
        while (zipper.getY() > 380) {
            mLet.act(STEP);
        }
        float hp = mShip.getHP();
        mLet.act(STEP);
        // Within range the beam burns 20 HP per second, which is 0.4 in one 0.02 s frame, and its
        // top view shows.
        assertEquals(-20 * STEP, mShip.getHP() - hp, 0.001);
        assertTrue(zipper.getTopView().isVisible());

        mShip.setX(zipper.getX() + 400);
        hp = mShip.getHP();
        mLet.act(STEP);
        // At 400 px right of the zipper the ship is out of range: there is no burn, and the top
        // view hides.
        assertEquals(hp, mShip.getHP(), 0);
        assertFalse(zipper.getTopView().isVisible());
    }

    @Test
    public void aMagnetInTheShipsRowPullsTheShipItsEdges() {
        Boxes magnet = next(Boxes.Type.magnetic);
        float magnetCenter = magnet.getX() + 50;
        // The ship stands where the field alone pushes it away from the magnet.
        float shipX = magnetCenter < 360 ? Math.max(magnetCenter + 150, 380) - 50 : Math.min(magnetCenter - 150, 340) - 50;
        float towards = Math.signum(magnetCenter - (shipX + 50));

        // Before the magnet reaches the ship's row, the ship drifts away from it.
        assertEquals(-towards, drift(shipX), 0);
        while (magnet.getY() > mShip.getY() + mShip.getHeight() - 1) {
            mLet.act(STEP);
        }
        // Once the magnet's bottom is within the ship's height, the ship drifts towards it.
        assertEquals(towards, drift(shipX), 0);
        while (magnet.getY() + magnet.getHeight() > mShip.getY()) {
            mLet.act(STEP);
        }
        mLet.act(STEP);
        // One frame after the magnet's top falls below the ship, the drift is away again.
        assertEquals(-towards, drift(shipX), 0);
    }

    /**
     * Which way the ship, started at rest at x, moves in one frame.
     */
    private float drift(float x) {
        // Resets before each probe so that the ship starts at rest and drift reads just one frame.
        mShip.reset();
        mShip.setX(x);
        mShip.start();
        mShip.act(STEP);
        return Math.signum(mShip.getX() - x);
    }
}
