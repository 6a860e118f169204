/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services
 * (play-services-analytics), which cannot be had for this build. It keeps the fields set on it;
 * send() delivers nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
    }
}
