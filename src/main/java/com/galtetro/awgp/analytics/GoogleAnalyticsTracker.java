package com.galtetro.awgp.analytics;

import android.content.Context;

import com.galtetro.awgp.R;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Google Analytics tracker per AppTracker, made on first use with the app's tracking
 * id (R.string.ga_trackingId).
 */
public class GoogleAnalyticsTracker {

    /**
     * The trackers the app reports to.
     */
    public enum AppTracker {
        AWGP_GENERIC
    }

    private static final Map<AppTracker, Tracker> mTrackers = new HashMap<>();

    public static synchronized Tracker getTracker(AppTracker appTracker) {
        Tracker tracker = mTrackers.get(appTracker);
        if (tracker == null) {
            Context context = ApplicationController.getInstance();
            tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
            mTrackers.put(appTracker, tracker);
        }
        return tracker;
    }
}
