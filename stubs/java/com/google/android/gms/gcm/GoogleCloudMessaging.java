/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services, which cannot
 * be had for this build: only the constant the app reads.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
