/*
 * Plays the Game screen end to end through Player: taps and drags go to the GL view, and each
 * check waits with waitFor until the render thread has applied the change. Each test launches with
 * a saved best and a first-run flag. It then reads the ship, the menu, the labels, PrefManager,
 * the engine sound's streams and the Games achievement records.
 */
package com.dalmevan.magneticflyer;

import static com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType.help;
import static com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType.play;
import static com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dalmevan.magneticflyer.game.Boxes;
import com.dalmevan.magneticflyer.game.HealthBar;
import com.dalmevan.magneticflyer.game.groups.HelpGroup;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Game screen's menu, help and run, played through MainActivity as a user plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private Player mPlayer;

    @After
    public void close() {
        mPlayer.close();
    }

    @Test
    public void firstPlayShowsHelpAndATapOnItStartsTheRun() {
        // With the first-run flag set, play opens help instead of the run, and the flag is
        // cleared.
        mPlayer = Player.launch(0, true);
        HelpGroup helpGroup = mPlayer.find(HelpGroup.class);

        mPlayer.tap(mPlayer.button(play));
        mPlayer.waitFor("help", helpGroup::isVisible);
        assertFalse(PrefManager.getInstance().getFirstRunValue());
        assertFalse(mPlayer.menu().isVisible());
        // Help holds the ship still; only the tap on help starts the run and the engine sound.
        assertFalse(mPlayer.ship().isRunning());

        mPlayer.tap(helpGroup);
        mPlayer.waitFor("the run", () -> mPlayer.ship().isRunning());
        assertFalse(helpGroup.isVisible());
        assertFalse(mPlayer.menu().isVisible());
        assertTrue(mPlayer.started(Resources.Sounds.fire));
    }

    @Test
    public void aDragSteersTheShipAndTheWallDrainsHealthWhileBoxesFall() {
        mPlayer = Player.launch(0, false);
        mPlayer.tap(mPlayer.button(play));
        mPlayer.waitFor("the run", () -> mPlayer.ship().isRunning());

        // Drags 400 px to the right, from x 160 to x 560, at y 900.
        mPlayer.drag(400);
        // The ship's x settles at 608, which is 720 less 100 less 12, against the right wall.
        mPlayer.waitFor("the right wall", () -> mPlayer.ship().getX() == 720 - 100 - 12);
        mPlayer.waitFor("health to drain", () -> mPlayer.ship().getHP() < 90);
        Label healthLabel = (Label) mPlayer.find(HealthBar.class).getChildren().peek();
        // The label shows the whole part of the health and a percent sign, so 87.6 shows as "87
        // %".
        mPlayer.waitFor("the health label",
                () -> healthLabel.getText().toString().equals((int) mPlayer.ship().getHP() + " %"));
        mPlayer.waitFor("a falling box", () -> mPlayer.find(Boxes.class) != null);
    }

    @Test
    public void healthAtZeroEndsTheRunAndTheMenuShowsTheScores() {
        // A saved best of 3 and a run that ends at 0 show that a lower result leaves the best
        // alone.
        mPlayer = Player.launch(3, false);
        mPlayer.tap(mPlayer.button(play));
        mPlayer.waitFor("the run", () -> mPlayer.ship().isRunning());

        // Straight into the wall, which ends the run before the first row passes the ship.
        mPlayer.drag(400);
        mPlayer.waitFor("the end of the run", () -> mPlayer.menu().isVisible());
        assertFalse(mPlayer.ship().isRunning());
        assertEquals("CURRENT: 0", mPlayer.text("CURRENT: "));
        assertEquals("BEST: 3", mPlayer.text("BEST: "));
        assertEquals(3, PrefManager.getInstance().getScoreValue());
        // Ending on health unlocks both of these, unlike leaving with back, which leaves the fly
        // achievement locked.
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_CRASH_TEST_ID"));
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_FLY_ID"));
    }

    @Test
    public void theHelpButtonShowsHelpAndATapReturnsToTheMenu() {
        mPlayer = Player.launch(0, false);
        HelpGroup helpGroup = mPlayer.find(HelpGroup.class);

        mPlayer.tap(mPlayer.button(help));
        mPlayer.waitFor("help", helpGroup::isVisible);
        assertFalse(mPlayer.menu().isVisible());

        mPlayer.tap(helpGroup);
        // Help that was opened from the menu goes back to the menu on a tap, not into a run.
        mPlayer.waitFor("the menu", () -> mPlayer.menu().isVisible());
        assertFalse(helpGroup.isVisible());
        assertFalse(mPlayer.ship().isRunning());
    }

    @Test
    public void theSoundButtonFlipsTheSettingAndItsIconAndSilencesTheGame() {
        mPlayer = Player.launch(0, false);
        Button soundButton = (Button) mPlayer.button(sound);
        // The up drawable stands for the icon; the later checks compare drawable identity, not
        // appearance.
        Drawable on = soundButton.getStyle().up;

        mPlayer.tap(soundButton);
        mPlayer.waitFor("sound off", () -> !PrefManager.getInstance().getSoundValue());
        assertNotSame(on, soundButton.getStyle().up);
        mPlayer.tap(mPlayer.button(play));
        mPlayer.waitFor("the run", () -> mPlayer.ship().isRunning());
        // started() is true once any stream of the sound has been started since loading, so a
        // silent run leaves it false.
        assertFalse(mPlayer.started(Resources.Sounds.fire));

        mPlayer.back();
        mPlayer.waitFor("the menu", () -> mPlayer.menu().isVisible());
        mPlayer.tap(soundButton);
        mPlayer.waitFor("sound on", () -> PrefManager.getInstance().getSoundValue());
        assertSame(on, soundButton.getStyle().up);
        mPlayer.tap(mPlayer.button(play));
        // Waits rather than asserts, since the engine sound starts with the run, not with the tap.
        mPlayer.waitFor("the engine", () -> mPlayer.started(Resources.Sounds.fire));
    }

    @Test
    public void backEndsARunOrHelpSilentlyAndOnTheMenuFinishesTheActivity() {
        mPlayer = Player.launch(0, false);
        mPlayer.tap(mPlayer.button(play));
        mPlayer.waitFor("the run", () -> mPlayer.ship().isRunning());

        mPlayer.back();
        mPlayer.waitFor("the menu", () -> mPlayer.menu().isVisible());
        assertFalse(mPlayer.ship().isRunning());
        assertFalse(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_FLY_ID"));

        mPlayer.tap(mPlayer.button(help));
        mPlayer.waitFor("help", () -> mPlayer.find(HelpGroup.class).isVisible());
        mPlayer.back();
        mPlayer.waitFor("the menu", () -> mPlayer.menu().isVisible());
        // Back from help returns to the menu and keeps the activity alive.
        assertFalse(mPlayer.activity.isFinishing());

        mPlayer.back();
        // Only back on the menu finishes the activity, and the game's screen is then null.
        assertTrue(mPlayer.activity.isFinishing());
        assertEquals(null, mPlayer.game().getScreen());
    }
}
