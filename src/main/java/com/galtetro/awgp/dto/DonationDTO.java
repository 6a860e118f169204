/*
 * Carries a donation both ways: the app fills the request fields, and Jackson reads the reply into
 * the same type, where the reply-only values such as paymentLink and the gateway keys appear.
 * Related records are referred to by sid strings, while DonationDetailDTO carries type, status and
 * payment mode as nested objects. Every field has a matching get and set pair, and the JSON names
 * come from those accessors.
 */
package com.galtetro.awgp.dto;

import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A donation as posted to the server, and the server's reply to it. Unknown JSON properties are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationDTO {

    /**
     * The seven fields ending in Sid each hold another record's sid as a plain string; nothing in
     * this class checks that they are set.
     */
    private String donationTypeSid;
    private String donationReasonSid;
    /**
     * A Double rather than a double, so it stays null until set and a reply without an amount
     * reads as null rather than 0.0; unboxing it without a check throws a NullPointerException.
     */
    private Double amount;
    private String currencyCodeSid;
    private String paymentModeName;
    private String paymentModeSid;
    /**
     * Gateway details: the kind of gateway asked for, and in the reply the keys to pay with.
     */
    private PaymentDonationDTO paymentDonationDTO;
    /**
     * "myself" or "other"; for "other" the person is in donationHasOnbehalfPersonDetails.
     */
    private String onBehalfOf;
    /**
     * The static validateDonationOnBehalfPersonDetail of this field's type checks it and throws
     * with a code naming the first bad field, in the order name, relationship, e-mail, phone; it
     * calls each getter on its argument directly, so it needs a non-null instance.
     */
    private DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetails;
    private String donationMessage;
    private String projectSid;
    private String createdByCustomerSid;
    private String companySid;
    private String postDonationLocation;
    /**
     * The JSON name is "recieptUrl", spelled as the accessors are; correcting the spelling on one
     * side only would stop the value being sent or read.
     */
    private String recieptUrl;
    private TransactionChequeDetailDTO transactionChequeDetailDTO;
    /**
     * A java.sql.Timestamp, which extends java.util.Date, so it goes through Jackson's date
     * handling like DonationDetailDTO's Date depositDate.
     */
    private Timestamp depositDate;
    /**
     * Page to pay at, in the reply.
     */
    private String paymentLink;

    public String getDonationTypeSid() {
        return donationTypeSid;
    }

    public void setDonationTypeSid(String donationTypeSid) {
        this.donationTypeSid = donationTypeSid;
    }

    public String getDonationReasonSid() {
        return donationReasonSid;
    }

    public void setDonationReasonSid(String donationReasonSid) {
        this.donationReasonSid = donationReasonSid;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCurrencyCodeSid() {
        return currencyCodeSid;
    }

    public void setCurrencyCodeSid(String currencyCodeSid) {
        this.currencyCodeSid = currencyCodeSid;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public String getPaymentModeSid() {
        return paymentModeSid;
    }

    public void setPaymentModeSid(String paymentModeSid) {
        this.paymentModeSid = paymentModeSid;
    }

    public PaymentDonationDTO getPaymentDonationDTO() {
        return paymentDonationDTO;
    }

    public void setPaymentDonationDTO(PaymentDonationDTO paymentDonationDTO) {
        this.paymentDonationDTO = paymentDonationDTO;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public DonationHasOnbehalfPersonDetailDTO getDonationHasOnbehalfPersonDetails() {
        return donationHasOnbehalfPersonDetails;
    }

    public void setDonationHasOnbehalfPersonDetails(DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetails) {
        this.donationHasOnbehalfPersonDetails = donationHasOnbehalfPersonDetails;
    }

    public String getDonationMessage() {
        return donationMessage;
    }

    public void setDonationMessage(String donationMessage) {
        this.donationMessage = donationMessage;
    }

    public String getProjectSid() {
        return projectSid;
    }

    public void setProjectSid(String projectSid) {
        this.projectSid = projectSid;
    }

    public String getCreatedByCustomerSid() {
        return createdByCustomerSid;
    }

    public void setCreatedByCustomerSid(String createdByCustomerSid) {
        this.createdByCustomerSid = createdByCustomerSid;
    }

    public String getCompanySid() {
        return companySid;
    }

    public void setCompanySid(String companySid) {
        this.companySid = companySid;
    }

    public String getPostDonationLocation() {
        return postDonationLocation;
    }

    public void setPostDonationLocation(String postDonationLocation) {
        this.postDonationLocation = postDonationLocation;
    }

    public String getRecieptUrl() {
        return recieptUrl;
    }

    public void setRecieptUrl(String recieptUrl) {
        this.recieptUrl = recieptUrl;
    }

    public TransactionChequeDetailDTO getTransactionChequeDetailDTO() {
        return transactionChequeDetailDTO;
    }

    public void setTransactionChequeDetailDTO(TransactionChequeDetailDTO transactionChequeDetailDTO) {
        this.transactionChequeDetailDTO = transactionChequeDetailDTO;
    }

    public Timestamp getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Timestamp depositDate) {
        this.depositDate = depositDate;
    }

    public String getPaymentLink() {
        return paymentLink;
    }

    public void setPaymentLink(String paymentLink) {
        this.paymentLink = paymentLink;
    }
}
