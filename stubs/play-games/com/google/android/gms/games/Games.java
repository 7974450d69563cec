/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    /**
     * The signed-in player's scores and achievements, kept in memory.
     */
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
}
