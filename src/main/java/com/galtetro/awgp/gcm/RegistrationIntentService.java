package com.galtetro.awgp.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.galtetro.awgp.R;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.IOException;

/**
 * Intent service to store GCM registration token
 * and subscribe or unsubscribe according to requested
 * To subscribe provide subscription as SUBSCRIPTION string
 *
 * To unsubscribe provide subscription as UNSUBSCRIPTION string
 */

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String DEFAULT_TOPIC = "global";

    String token = null;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // TAG is a compile-time constant string, so every instance locks the same interned object
        // and runs in turn.
        try {
            // In the (unlikely) event that multiple refresh operations occur simultaneously,
            // ensure that they are processed sequentially.
            synchronized (TAG) {
                // Use the stored token if present, otherwise fetch a new one.
                token = PreferencesUtils.getSharedPreferenceValue("token", "");
                // A new token is fetched and recorded under DEVICE_REG_ID only when none is
                // stored.
                if (CommonUtils.isEmpty(token)) {
                    InstanceID instanceID = InstanceID.getInstance(this);
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    Log.i(TAG, "GCM Registration Token: " + token);
                    sendRegistrationToServer(token);
                }

                // Defaults to true, so an intent without this extra subscribes, using "global"
                // when SUBSCRIPTION is missing or empty.
                Boolean isSubscribe = intent.getBooleanExtra("IS_SUBSCRIBE", true);
                Log.d("GCM is subscribe :", String.valueOf(isSubscribe));

                if (isSubscribe) {
                    String topic = intent.getStringExtra("SUBSCRIPTION");
                    if (!CommonUtils.isEmpty(topic))
                        subscribeTopics(token, topic);
                    else
                        subscribeTopics(token, DEFAULT_TOPIC);
                } else {
                    String topic = intent.getStringExtra("UNSUBSCRIPTION");
                    // Unsubscribe errors reach the outer catch and mark the token unsent.
                    // Subscribe errors are logged inside subscribeTopics and rethrown, so they
                    // also mark the token unsent.
                    unSubscribeTopics(token, topic);
                }

                // Reached only when nothing above threw.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("sentTokenToServer", true);
                editor.putString("token", token);
                editor.apply();
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Mark the token as not sent so that the update is attempted at a later time.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Sent on both success and failure; listeners must read sentTokenToServer to tell which.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Stores the GCM registration token in preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        PreferencesUtils.setSharedPreferenceValue("GCM", "DEVICE_REG_ID", token);
    }

    /**
     * Subscribe to the given GCM topic; failures are logged and rethrown.
     *
     * @param token GCM token
     * @param topic topic name
     */
    private void subscribeTopics(String token, String topic) {

        try {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            // GCM topic names need the "/topics/" prefix.
            String subs = "/topics/" + topic;
            Log.d("subscription topic", subs);
            pubSub.subscribe(token, subs, null);
        } catch (IOException io) {
            Log.e(TAG, io.toString());
            throw new RuntimeException(io);
        }
    }

    /**
     * Unlike subscribeTopics, this lets IOException propagate to the caller.
     */
    private void unSubscribeTopics(String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        pubSub.unsubscribe(token, "/topics/" + topic);
    }
}
