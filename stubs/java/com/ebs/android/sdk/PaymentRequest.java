/*
 * Stand-in for com.ebs.android.sdk.PaymentRequest of the EBS payment SDK, which cannot be had for this
 * build. It holds the values the app sets for one payment and the result EBSPayment.init leaves: the
 * payment id stays "" (no payment) and the response null.
 */
package com.ebs.android.sdk;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentRequest {

    /**
     * The current request. The app sets it to null once it has read a result, so the next
     * getInstance starts afresh.
     */
    public static PaymentRequest paymentrequest;

    String transactionAmount;
    int accountId;
    String secureKey;
    String referenceNo;
    String billingEmail;
    String failureid;
    String currency;
    String transactionDescription;
    String billingName;
    String billingAddress;
    String billingCity;
    String billingPostalCode;
    String billingState;
    String billingCountry;
    String billingPhone;
    String failuremessage;
    String logEnabled;
    ArrayList<HashMap<String, String>> customPostValues;

    /** "" while no payment has been made. */
    String paymentId = "";

    /** JSON text of the payment result; null while no payment has been made. */
    String paymentResponse;

    public static PaymentRequest getInstance() {
        if (paymentrequest == null) {
            paymentrequest = new PaymentRequest();
        }
        return paymentrequest;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setSecureKey(String secureKey) {
        this.secureKey = secureKey;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setBillingEmail(String billingEmail) {
        this.billingEmail = billingEmail;
    }

    public void setFailureid(String failureid) {
        this.failureid = failureid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingPostalCode(String billingPostalCode) {
        this.billingPostalCode = billingPostalCode;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public void setFailuremessage(String failuremessage) {
        this.failuremessage = failuremessage;
    }

    public void setLogEnabled(String logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setCustomPostValues(ArrayList<HashMap<String, String>> customPostValues) {
        this.customPostValues = customPostValues;
    }

    public ArrayList<HashMap<String, String>> getCustomPostValues() {
        return customPostValues;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentResponse() {
        return paymentResponse;
    }
}
