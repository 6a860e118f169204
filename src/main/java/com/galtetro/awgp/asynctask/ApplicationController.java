package com.galtetro.awgp.asynctask;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galtetro.awgp.constants.Constants;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.naadyog.helpers.NaadYogaApplication;

/**
 * The application class. It owns the one Volley request queue that VolleyLoader and
 * GaltetroImageLoader share, and sets up what must be ready before any screen or service runs.
 */
public class ApplicationController extends NaadYogaApplication {

    /**
     * The signed-in Google account's email, set at sign-in.
     */
    public static String appUserEmail;

    private static ApplicationController mInstance;

    private RequestQueue mRequestQueue;

    /**
     * Fresco is initialised here because no other class does it. The shared preference files are
     * initiated here too, so services started by a push can read them before any activity ran.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fresco.initialize(this);
        for (String i : Constants.SHARED_PREFERENCE_KEYS) {
            PreferencesUtils.initiateSharedPreferences(getApplicationContext(), i);
        }
    }

    public static ApplicationController getInstance() {
        return mInstance;
    }

    /**
     * Created on first use.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }
}
