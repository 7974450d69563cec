/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Achievements {

    public static final String ACTION_SHOW = "games.SHOW_ACHIEVEMENTS";

    /**
     * The player's unlocked achievements, and the steps made towards each incremental one.
     */
    public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    public final Map<String, Integer> steps = new ConcurrentHashMap<>();

    public void unlock(GoogleApiClient client, String id) {
        unlocked.add(id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        // Steps add up with no cap at the achievement's total, unlike Play services.
        steps.merge(id, numSteps, Integer::sum);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW);
    }
}
