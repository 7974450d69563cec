/*
 * Tests MainActivity's Play Games links through GoogleApiHelper and the menu. It covers connecting
 * on start, what the leaderboard and achievements buttons do with and without a connection, and
 * the best-score sync in each direction on reconnect. It also covers sign-in results and
 * connection failures. Calling stop and then start on GoogleApiHelper forces a fresh connection,
 * and the Games records, cleared at each launch, show what was unlocked or submitted.
 */
package com.dalmevan.magneticflyer;

import static com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType.achive;
import static com.dalmevan.magneticflyer.game.groups.MenuGroup.ButtonType.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.dalmevan.magneticflyer.game.GoogleApiHelper;
import com.dalmevan.magneticflyer.game.groups.MenuGroup;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Google Play Games from MainActivity: sign-in, leaderboard, achievements and the score sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private static final String LEADERBOARD = "YOUR_LEADERBOARD_ID";

    private Player mPlayer;

    @After
    public void close() {
        mPlayer.close();
    }

    @Test
    public void startConnectsAndStopDisconnects() {
        mPlayer = Player.launch(0, false);
        // Connecting on launch unlocks this achievement, so it serves as the sign of a connection.
        assertTrue(Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_DOES_IT_WORK_ID"));

        mPlayer.controller.pause().stop();
        GoogleApiHelper.getInstance().submit(20);
        // While stopped, a submission records nothing.
        assertNull(Games.Leaderboards.best.get(LEADERBOARD));

        mPlayer.controller.start();
        // Idling the main looper lets the work queued by start run before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleApiHelper.getInstance().submit(20);
        assertEquals(20L, (long) Games.Leaderboards.best.get(LEADERBOARD));
    }

    @Test
    public void theLeaderboardButtonOpensTheLeaderboardWhenConnectedAndElseConnects() {
        Intent screen = tapWhenDisconnectedThenConnected(score);
        assertEquals(Leaderboards.ACTION_SHOW, screen.getAction());
        assertEquals(LEADERBOARD, screen.getStringExtra(Leaderboards.EXTRA_ID));
    }

    @Test
    public void theAchievementsButtonOpensTheAchievementsWhenConnectedAndElseConnects() {
        assertEquals(Achievements.ACTION_SHOW, tapWhenDisconnectedThenConnected(achive).getAction());
    }

    /**
     * Taps the button while disconnected, which connects and opens nothing, then again; answers
     * the screen that the second tap opens, with request code 1002.
     */
    private Intent tapWhenDisconnectedThenConnected(MenuGroup.ButtonType button) {
        mPlayer = Player.launch(0, false);
        // Disconnects first so that the first tap finds no connection.
        GoogleApiHelper.getInstance().stop();
        mPlayer.tap(mPlayer.button(button));
        mPlayer.waitFor("a connection", () -> Games.Achievements.unlocked.contains("YOUR_ACHIEVEMENT_DOES_IT_WORK_ID"));
        // The tap that connects opens no screen.
        assertNull(shadowOf(mPlayer.activity).getNextStartedActivityForResult());

        mPlayer.tap(mPlayer.button(button));
        // A one-slot array, so that the lambda can keep the intent it polls for.
        IntentForResult[] started = {null};
        mPlayer.waitFor("a screen", () -> (started[0] = shadowOf(mPlayer.activity).getNextStartedActivityForResult()) != null);
        // Both screens use request code 1002, while sign-in results use 1001.
        assertEquals(1002, started[0].requestCode);
        return started[0].intent;
    }

    @Test
    public void aHigherRemoteBestIsSavedAndShown() {
        mPlayer = Player.launch(5, false);
        // The remote best of 40 beats the local 5, so the re-sync saves it and the menu shows it.
        Games.Leaderboards.submitScore(null, LEADERBOARD, 40);

        GoogleApiHelper.getInstance().stop();
        GoogleApiHelper.getInstance().start();
        mPlayer.waitFor("the remote best", () -> "BEST: 40".equals(mPlayer.text("BEST: ")));
        assertEquals(40, PrefManager.getInstance().getScoreValue());
    }

    @Test
    public void aHigherLocalBestIsSubmitted() {
        mPlayer = Player.launch(50, false);
        // Here the local 50 beats the remote 30, so the re-sync submits 50 and keeps it locally.
        Games.Leaderboards.submitScore(null, LEADERBOARD, 30);

        GoogleApiHelper.getInstance().stop();
        GoogleApiHelper.getInstance().start();
        mPlayer.waitFor("the submission", () -> Games.Leaderboards.best.get(LEADERBOARD) == 50L);
        assertEquals("BEST: 50", mPlayer.text("BEST: "));
        assertEquals(50, PrefManager.getInstance().getScoreValue());
    }

    @Test
    public void aSignInResultReconnectsOnSuccessAndElseShowsItsMessage() {
        mPlayer = Player.launch(0, false);
        GoogleApiHelper.getInstance().stop();
        // RESULT_OK reconnects, so the next submit is recorded.
        signInResult(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleApiHelper.getInstance().submit(10);
        assertEquals(10L, (long) Games.Leaderboards.best.get(LEADERBOARD));

        assertEquals(R.string.app_misconfigured, signInResult(GamesActivityResultCodes.RESULT_APP_MISCONFIGURED));
        assertEquals(R.string.license_failed, signInResult(GamesActivityResultCodes.RESULT_LICENSE_FAILED));
        assertEquals(R.string.sign_in_failed, signInResult(GamesActivityResultCodes.RESULT_SIGN_IN_FAILED));
        // A cancel gets the generic other-error message.
        assertEquals(R.string.signin_other_error, signInResult(Activity.RESULT_CANCELED));
    }

    /**
     * Delivers a sign-in result to MainActivity; answers the string id of the dialog it shows.
     */
    private int signInResult(int resultCode) {
        // Clears earlier dialogs so that any dialog found afterwards comes from this result.
        ShadowDialog.reset();
        // onActivityResult is protected, so it is called by reflection, with request code 1001 and
        // no data.
        ReflectionHelpers.callInstanceMethod(mPlayer.activity, "onActivityResult",
                ClassParameter.from(int.class, 1001), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, null));
        if (ShadowAlertDialog.getLatestAlertDialog() == null) {
            // Answers 0 when no dialog was shown, as after RESULT_OK.
            return 0;
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        for (int id : new int[] {R.string.app_misconfigured, R.string.license_failed, R.string.sign_in_failed,
                R.string.signin_other_error}) {
            if (mPlayer.activity.getString(id).contentEquals(message)) {
                return id;
            }
        }
        // Answers -1 when a dialog shows a message that matches none of the four strings.
        return -1;
    }

    @Test
    public void aFailedConnectionStartsItsResolutionOrShowsTheErrorDialog() {
        mPlayer = Player.launch(0, false);
        PendingIntent resolution = PendingIntent.getActivity(mPlayer.activity, 0, new Intent("sign-in"),
                PendingIntent.FLAG_IMMUTABLE);

        // A failure that carries a resolution starts it for a result, with request code 1001.
        GoogleApiHelper.getInstance().onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(1001, shadowOf(mPlayer.activity).getLastIntentSenderRequest().requestCode);

        ShadowDialog.reset();
        // A failure without a resolution shows an error dialog instead.
        GoogleApiHelper.getInstance().onConnectionFailed(new ConnectionResult(9, null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
