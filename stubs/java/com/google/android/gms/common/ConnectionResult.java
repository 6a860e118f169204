/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which cannot
 * be had for this build: only the constant the app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
