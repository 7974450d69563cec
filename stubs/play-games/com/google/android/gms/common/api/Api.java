/*
 * Stand-in for Google Play services (a sign-in service that can't be had here), written from the
 * calls that GoogleApiHelper makes. See README.md.
 */
package com.google.android.gms.common.api;

/**
 * Names a service that a client is built for.
 */
public final class Api {
}
