/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.games;

/**
 * Result codes of a sign-in screen, besides the activity's own RESULT_OK and RESULT_CANCELED.
 */
public final class GamesActivityResultCodes {
    public static final int RESULT_APP_MISCONFIGURED = 201;
    public static final int RESULT_LICENSE_FAILED = 202;
    public static final int RESULT_SIGN_IN_FAILED = 203;
}
