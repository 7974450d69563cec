/*
 * Checks what ending a run does to the score, both through the GameGroup of a launched
 * MainActivity and through GoogleApiHelper directly. The results are read back from the menu
 * labels, from the value saved in PrefManager and from the Games leaderboard and achievement
 * records, which Player clears at each launch.
 */
package com.dalmevan.magneticflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevan.magneticflyer.game.GoogleApiHelper;
import com.dalmevan.magneticflyer.game.groups.GameGroup;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that end a run in Game: the best score, what is submitted and the score achievements.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private Player mPlayer;

    @After
    public void close() {
        mPlayer.close();
    }

    /**
     * Sets the run's count and then restarts the level, on the render thread that owns the stage.
     * The count must come first so that the run ends with it, and onRenderThread waits out the
     * frame so the labels already show the result.
     */
    private void endRunWith(int count) {
        GameGroup run = mPlayer.find(GameGroup.class);
        mPlayer.onRenderThread(() -> {
            run.onUpdateCount(count);
            run.restartLvl(false);
        });
    }

    @Test
    public void aHigherScoreBecomesTheSavedBestAndEveryPositiveScoreIsSubmitted() {
        mPlayer = Player.launch(5, false);

        endRunWith(12);
        assertEquals("CURRENT: 12", mPlayer.text("CURRENT: "));
        assertEquals("BEST: 12", mPlayer.text("BEST: "));
        assertEquals(12, PrefManager.getInstance().getScoreValue());
        assertEquals(12L, (long) Games.Leaderboards.best.get("YOUR_LEADERBOARD_ID"));
        assertFalse(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_CRASH_TEST_ID"));

        // 4 is below the best of 12, so only the current label changes, and both the best label
        // and the saved value stay at 12.
        endRunWith(4);
        assertEquals("CURRENT: 4", mPlayer.text("CURRENT: "));
        assertEquals("BEST: 12", mPlayer.text("BEST: "));
        assertEquals(12, PrefManager.getInstance().getScoreValue());
    }

    @Test
    public void submittedScoresUnlockBeginnerMasterAndExpert() {
        mPlayer = Player.launch(0, false);
        String[] ranks = {"YOUR_ACHIEVEMENT_THE_BEGINNER_ID", "YOUR_ACHIEVEMENT_THE_MASTER_ID",
                "YOUR_ACHIEVEMENT_THE_EXPERT_ID"};
        // Each value is one below a rank's threshold: submitting 9 leaves the beginner rank locked
        // and 10 unlocks it, and likewise 99/100 and 499/500.
        int[] below = {9, 99, 499};
        for (int i = 0; i < ranks.length; i++) {
            GoogleApiHelper.getInstance().submit(below[i]);
            assertFalse(Games.Achievements.unlocked.contains(ranks[i]));
            GoogleApiHelper.getInstance().submit(below[i] + 1);
            assertTrue(Games.Achievements.unlocked.contains(ranks[i]));
        }
    }
}
