/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services
 * (play-services-analytics), which cannot be had for this build. set() and send() do nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
