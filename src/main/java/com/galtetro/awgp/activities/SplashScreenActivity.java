package com.galtetro.awgp.activities;

import android.content.Intent;
import android.os.Bundle;

import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.helper.PreferencesUtils;

/**
 * The launcher, and the screen a push notification opens. A user who is signed in and whose mobile
 * number is verified (Basic_Info "login" and OTP "OTP_VERIFY" both "true") goes to FeedsActivity;
 * anyone else goes to GoogleLoginActivity. The extras it was started with, such as a push's
 * pushBundle and numberOfMessages, are passed on to that screen.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity initialises the preferences read below.
        super.onCreate(savedInstanceState);
        boolean loggedIn = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "login").equals("true");
        boolean otpVerified = PreferencesUtils.getSharedPreferenceValue("OTP", "OTP_VERIFY").equals("true");

        Intent next;
        if (loggedIn && otpVerified) {
            next = new Intent(this, FeedsActivity.class);
        } else {
            next = new Intent(this, GoogleLoginActivity.class);
        }
        next.putExtras(getIntent());
        startActivity(next);
        finish();
    }
}
