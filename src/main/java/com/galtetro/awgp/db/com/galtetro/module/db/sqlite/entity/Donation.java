/*
 * Holds one payment row as plain mutable fields, one getter and one setter per field, with no
 * checks or conversion, so each value comes back exactly as it was set. amount is the only
 * primitive and reads 0.0 until set; every other field is text and reads null until set.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "donation" table: an online payment result kept while the device is offline.
 * pgDateCreated is "yyyy-MM-dd" text and paymentType a GATEWAY constant name (see DonationAssembler).
 */
public class Donation {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    /**
     * paymentId and pgTransactionId are separate identifiers kept as text; no uniqueness is
     * enforced here.
     */
    private String paymentId;
    private String pgTransactionId;
    private String responseCode;
    private String responseMessage;
    private String accountId;
    private String merchantRefNo;
    /**
     * A double, so an unset amount cannot be told from a zero payment; nothing here rounds it or
     * limits its sign.
     */
    private double amount;
    /**
     * Day only: the pattern keeps no time of day, so two payments on the same day carry equal
     * text. Its fields are fixed-width, so string order equals date order.
     */
    private String pgDateCreated;
    private String description;
    private String mode;
    /**
     * A flag kept as text rather than a boolean; nothing here limits it to particular values.
     */
    private String isFlagged;
    private String billingName;
    /**
     * The billing fields are independent texts; any of them may be null while the others are set.
     */
    private String billingAddress;
    private String billingCity;
    private String billingState;
    private String billingPostalCode;
    private String billingCountry;
    private String billingPhone;
    private String billingEmail;
    /**
     * paymentStatus, paymentMode and mode are separate texts that nothing here keeps consistent
     * with one another or with responseCode.
     */
    private String paymentStatus;
    private String paymentMode;
    /**
     * The setter does not check that the text names a GATEWAY constant.
     */
    private String paymentType;
    /**
     * invoiceRefNo and transactionRefNo are independent of merchantRefNo and pgTransactionId; each
     * is set on its own.
     */
    private String invoiceRefNo;
    private String transactionRefNo;

    public String getId() {
        return id;
    }

    /**
     * Takes the row id as text; nothing here checks that it is numeric.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPgTransactionId() {
        return pgTransactionId;
    }

    public void setPgTransactionId(String pgTransactionId) {
        this.pgTransactionId = pgTransactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public void setMerchantRefNo(String merchantRefNo) {
        this.merchantRefNo = merchantRefNo;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Stores the value unrounded; negative and fractional amounts are kept as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPgDateCreated() {
        return pgDateCreated;
    }

    /**
     * Takes the date text as given; it is not parsed or checked against the pattern here.
     */
    public void setPgDateCreated(String pgDateCreated) {
        this.pgDateCreated = pgDateCreated;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getIsFlagged() {
        return isFlagged;
    }

    /**
     * Any text is accepted, not only "true" or "false".
     */
    public void setIsFlagged(String isFlagged) {
        this.isFlagged = isFlagged;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public String getBillingPostalCode() {
        return billingPostalCode;
    }

    public void setBillingPostalCode(String billingPostalCode) {
        this.billingPostalCode = billingPostalCode;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String getBillingPhone() {
        return billingPhone;
    }

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public String getBillingEmail() {
        return billingEmail;
    }

    public void setBillingEmail(String billingEmail) {
        this.billingEmail = billingEmail;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInvoiceRefNo() {
        return invoiceRefNo;
    }

    public void setInvoiceRefNo(String invoiceRefNo) {
        this.invoiceRefNo = invoiceRefNo;
    }

    public String getTransactionRefNo() {
        return transactionRefNo;
    }

    /**
     * Like every other setter, this overwrites without checks, so setting a field twice keeps only
     * the second value.
     */
    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }
}
