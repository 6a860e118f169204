package com.ebs.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test code only: leaves in PaymentRequest.getInstance() the result of a successful payment, as the
 * real payment screen would before the host screen resumes. The stand-in EBSPayment never does.
 */
public final class PaidPayment {

    private PaidPayment() {
    }

    /** A new payment id and a JSON response that echoes the request's reference number, amount and billing details. */
    public static void fill() {
        PaymentRequest request = PaymentRequest.getInstance();
        long now = System.currentTimeMillis();
        String paymentId = String.valueOf(now);
        JSONObject response = new JSONObject();
        try {
            response.put("paymentId", paymentId);
            response.put("pgTransactionId", "PG" + now);
            response.put("responseCode", "0");
            response.put("responseMessage", "Transaction Successful");
            response.put("accountId", String.valueOf(request.accountId));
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
