/*
 * Starts RegistrationIntentService to subscribe to or unsubscribe from a messaging topic, through
 * one lazily created shared instance. Callers must pass a BaseActivity, because the context is
 * cast to it. Subscribing first checks for Google Play Services, which may show a fix-up dialog or
 * close the activity. Unsubscribing skips that check.
 */
package com.galtetro.awgp.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.helper.CommonUtils;

public class GcmUtils {

    private static final String TAG = GcmUtils.class.getSimpleName();
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static GcmUtils gcmUtils;

    public static GcmUtils getInstance() {
        if (gcmUtils == null) {
            gcmUtils = new GcmUtils();
        }
        return gcmUtils;
    }

    public void subscribeTopics(Context context, String subscribetopic) {
        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices(context)) {
            Log.d("GCM ", "preparing topic " + subscribetopic);
            // The cast fails for any context that is not a BaseActivity.
            BaseActivity baseActivity = (BaseActivity) context;
            Intent subscribeIntent = new Intent(baseActivity, RegistrationIntentService.class);
            subscribeIntent.putExtra("IS_SUBSCRIBE", true);
            // An empty topic still starts the service, with IS_SUBSCRIBE true but no SUBSCRIPTION
            // extra.
            if (!CommonUtils.isEmpty(subscribetopic))
                subscribeIntent.putExtra("SUBSCRIPTION", subscribetopic);
            baseActivity.startService(subscribeIntent);
        }
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private static boolean checkPlayServices(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // If the problem can be resolved, a dialog is shown; if not, the activity is finished. In
        // both cases the method returns false and no service is started.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog((Activity) context, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                ((Activity) context).finish();
            }
            return false;
        }
        return true;
    }


    public void unSubscribeTopics(Context context, String topicToUnSubscribe) {
        BaseActivity baseActivity = (BaseActivity) context;
        Intent subscribeIntent = new Intent(baseActivity, RegistrationIntentService.class);
        // With an empty topic the service still starts, but the intent carries neither
        // IS_SUBSCRIBE nor UNSUBSCRIPTION.
        if (!CommonUtils.isEmpty(topicToUnSubscribe)) {
            subscribeIntent.putExtra("IS_SUBSCRIBE", false);
            subscribeIntent.putExtra("UNSUBSCRIPTION", topicToUnSubscribe);
        }
        baseActivity.startService(subscribeIntent);
    }

}
