/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService of Google Play services, which cannot
 * be had for this build. No push server reaches the device: a push is an Intent with action
 * com.google.android.c2dm.intent.RECEIVE started at the service, its extras the message data and
 * "from" the sender. As with the real service, onMessageReceived runs on a worker thread.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** Called for each push, off the main thread. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            final Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            final String from = data.getString("from");
            data.remove("from");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(from, data);
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
