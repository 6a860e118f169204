/*
 * Stand-in for com.ebs.android.sdk.EBSPayment of the EBS payment SDK, which cannot be had for this
 * build. No payment can be made through it: init opens PaymentScreenActivity, which closes at once,
 * so the host screen goes through pause and resume and finds PaymentRequest's payment id still ""
 * (unpaid, the same as a cancelled payment). No key, account, mode or setting changes the answer.
 */
package com.ebs.android.sdk;

import android.content.Context;
import android.content.Intent;

public class EBSPayment {

    private static EBSPayment instance;

    public static EBSPayment getInstance() {
        if (instance == null) {
            instance = new EBSPayment();
        }
        return instance;
    }

    /**
     * Takes the payment set up in PaymentRequest and answers unpaid. The result is read from
     * PaymentRequest when the host screen resumes.
     */
    public void init(Context context, int accountId, String secureKey, Config.Mode mode,
                     Config.Encryption encryption, String hostName) {
        context.startActivity(new Intent(context, PaymentScreenActivity.class));
    }
}
