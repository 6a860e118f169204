package com.galtetro.naadyog.helpers;

import android.app.Application;
import android.content.Context;

/**
 * Application whose context the naadyog classes read through getContext(). The app's own
 * Application class extends it; the context is set in onCreate, so getContext() returns null
 * before that and subclasses must call super.onCreate().
 */
public class NaadYogaApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
