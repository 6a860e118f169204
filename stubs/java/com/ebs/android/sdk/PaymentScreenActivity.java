/*
 * Stand-in for the payment screen of the EBS payment SDK, which cannot be had for this build. It
 * closes as soon as it opens, so the screen that started the payment is paused and resumed, as it
 * would be around a real payment screen. It must be declared in the app's manifest.
 */
package com.ebs.android.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PaymentScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
