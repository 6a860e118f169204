/*
 * Stand-in for com.ebs.android.sdk.EBSPayment of the EBS payment SDK, which cannot be had for this
 * build. No payment can be made through it: init opens PaymentScreenActivity, which closes at once,
 * so the host screen goes through pause and resume and finds PaymentRequest's payment id still ""
 * (unpaid, the same as a cancelled payment).
 *
 * setPaid is for test code only, and nothing else calls it. After setPaid(true), init leaves a
 * successful payment in PaymentRequest. No key, account, mode, date or setting changes the answer.
 */
package com.ebs.android.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class EBSPayment {

    private static EBSPayment instance;

    /** Whether init answers with a successful payment; only tests set it. */
    private static boolean paid = false;

    /**
     * For tests only: with true, init records a successful payment; with false (the default) it
     * records none.
     */
    public static void setPaid(boolean paid) {
        EBSPayment.paid = paid;
    }

    public static EBSPayment getInstance() {
        if (instance == null) {
            instance = new EBSPayment();
        }
        return instance;
    }

    /**
     * Takes the payment set up in PaymentRequest. Unpaid unless a test called setPaid(true). The
     * result is read from PaymentRequest when the host screen resumes.
     */
    public void init(Context context, int accountId, String secureKey, Config.Mode mode,
                     Config.Encryption encryption, String hostName) {
        if (paid) {
            recordPayment(PaymentRequest.getInstance(), accountId);
        }
        context.startActivity(new Intent(context, PaymentScreenActivity.class));
    }

    /**
     * Fills the request's result as a successful payment: a new payment id and a JSON response
     * that echoes the request's reference number, amount and billing details.
     */
    private void recordPayment(PaymentRequest request, int accountId) {
        long now = System.currentTimeMillis();
        String paymentId = String.valueOf(now);
        JSONObject response = new JSONObject();
        try {
            response.put("paymentId", paymentId);
            response.put("pgTransactionId", "PG" + now);
            response.put("responseCode", "0");
            response.put("responseMessage", "Transaction Successful");
            response.put("accountId", String.valueOf(accountId));
            response.put("merchantRefNo", request.referenceNo);
            response.put("amount", Double.parseDouble(request.transactionAmount));
            response.put("pgDateCreated", now);
            response.put("description", request.transactionDescription);
            response.put("mode", "TEST");
            response.put("isFlagged", "NO");
            response.put("billingName", request.billingName);
            response.put("billingAddress", request.billingAddress);
            response.put("billingCity", request.billingCity);
            response.put("billingState", request.billingState);
            response.put("billingPostalCode", request.billingPostalCode);
            response.put("billingCountry", request.billingCountry);
            response.put("billingPhone", request.billingPhone);
            response.put("billingEmail", request.billingEmail);
            response.put("paymentStatus", "Captured");
            response.put("paymentMode", "Card");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        request.paymentResponse = response.toString();
        request.paymentId = paymentId;
    }
}
