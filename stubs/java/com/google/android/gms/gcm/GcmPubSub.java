/*
 * Stand-in for com.google.android.gms.gcm.GcmPubSub of Google Play services, which cannot be had for
 * this build. No push server is reached: it remembers the topics subscribed, for the process.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();

    private final Set<String> topics = new LinkedHashSet<String>();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || !topic.startsWith("/topics/")) {
            throw new IOException("Invalid token or topic");
        }
        topics.add(topic);
    }

    public synchronized void unsubscribe(String token, String topic) throws IOException {
        if (token == null) {
            throw new IOException("Invalid token");
        }
        topics.remove(topic);
    }

    /** The topics subscribed now. */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<String>(topics);
    }
}
