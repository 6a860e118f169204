package com.galtetro.awgp.analytics;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Sends the user id and user events of a screen to one of the app's Google Analytics trackers.
 */
public class AppAnalyticsTracker {

    private GoogleAnalyticsTracker.AppTracker appTracker;

    public AppAnalyticsTracker(GoogleAnalyticsTracker.AppTracker appTracker) {
        this.appTracker = appTracker;
    }

    /**
     * Ties the hits sent from now on to the signed-in user.
     *
     * @param userId
     */
    public void setUserId(String userId) {
        GoogleAnalyticsTracker.getTracker(appTracker).set("&uid", userId);
    }

    /**
     * Sends one event hit.
     *
     * @param category
     * @param action
     * @param label
     */
    public void trackEvents(String category, String action, String label) {
        GoogleAnalyticsTracker.getTracker(appTracker).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
