/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Leaderboards {

    public static final String ACTION_SHOW = "games.SHOW_LEADERBOARD";
    public static final String EXTRA_ID = "leaderboard";

    /**
     * The player's best submitted score of each leaderboard.
     */
    public final Map<String, Long> best = new ConcurrentHashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        // Keeps the highest, even where Play services ranks lower scores better.
        best.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW).putExtra(EXTRA_ID, leaderboardId);
    }

    /**
     * Status OK, with no score when none was submitted.
     */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection are ignored here.
        Long score = best.get(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(
                score == null ? null : new LeaderboardScore(score)));
    }

    public static class LoadPlayerScoreResult {

        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public LeaderboardScore getScore() {
            return mScore;
        }
    }
}
