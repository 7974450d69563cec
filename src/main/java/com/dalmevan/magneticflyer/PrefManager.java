/*
 * Stores the best score, the sound flag and the first-run flag in a private SharedPreferences
 * file, exposed through a process-wide singleton. init must run before getInstance, which
 * otherwise returns null. Each setter commits at once on the calling thread.
 */
package com.dalmevan.magneticflyer;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Changing these keys makes values saved under the old keys unreadable.
     */
    private static final String SCORE = "1";
    private static final String SOUND = "2";
    private static final String FIRST_RUN = "3";

    private static PrefManager sInstance;

    private final SharedPreferences mPref;

    private PrefManager(Context context) {
        mPref = context.getSharedPreferences("s", Context.MODE_PRIVATE);
    }

    public static PrefManager getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        // Each call replaces the previous instance.
        sInstance = new PrefManager(context);
    }

    public void setFirstRunValue(boolean first_run) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(FIRST_RUN, first_run);
        // commit writes to disk synchronously; its boolean result is not checked.
        editor.commit();
    }

    public void setSoundValue(boolean sound_on) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(SOUND, sound_on);
        editor.commit();
    }

    public void setScoreValue(int score) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(SCORE, score);
        editor.commit();
    }

    public boolean getFirstRunValue() {
        // Defaults to true when no value is stored, so a fresh install counts as a first run.
        return mPref.getBoolean(FIRST_RUN, true);
    }

    public boolean getSoundValue() {
        return mPref.getBoolean(SOUND, true);
    }

    public int getScoreValue() {
        // Returns 0 until a score has been saved.
        return mPref.getInt(SCORE, 0);
    }
}
