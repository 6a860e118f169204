/*
 * Filled by Jackson from a reply, it nests the donation's type, chosen reason, status and payment
 * mode as objects rather than the sids DonationDTO sends. It is Serializable, and so are the
 * DonationTypeDTO, DonationTypeHasDetailDTO and DonationStatusDTO it holds.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A donation as listed for the customer. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationDetailDTO implements Serializable {

    private String sid;
    /**
     * A Double, so a listed donation with no amount reads as null rather than 0.0.
     */
    private Double amount;
    private Date createdDate;
    private Date depositDate;
    /**
     * donationType carries its own list of reasons, while donationTypeHasDetail holds a single
     * reason, so the reason of this one donation is read from that field and not from the type's
     * list.
     */
    private DonationTypeDTO donationType;
    private DonationTypeHasDetailDTO donationTypeHasDetail;
    /**
     * Its name is one of the six DonationStatusNameDTO values, from INITIATED to FAILURE.
     */
    private DonationStatusDTO donationStatus;
    private PaymentModeDTO paymentMode;
    /**
     * "myself" or "other".
     */
    private String onBehalfOf;
    /**
     * URL of the uploaded receipt image. The JSON name keeps this spelling.
     */
    private String recieptUrl;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        this.depositDate = depositDate;
    }

    public DonationTypeDTO getDonationType() {
        return donationType;
    }

    public void setDonationType(DonationTypeDTO donationType) {
        this.donationType = donationType;
    }

    public DonationTypeHasDetailDTO getDonationTypeHasDetail() {
        return donationTypeHasDetail;
    }

    public void setDonationTypeHasDetail(DonationTypeHasDetailDTO donationTypeHasDetail) {
        this.donationTypeHasDetail = donationTypeHasDetail;
    }

    public DonationStatusDTO getDonationStatus() {
        return donationStatus;
    }

    public void setDonationStatus(DonationStatusDTO donationStatus) {
        this.donationStatus = donationStatus;
    }

    public PaymentModeDTO getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentModeDTO paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public String getRecieptUrl() {
        return recieptUrl;
    }

    public void setRecieptUrl(String recieptUrl) {
        this.recieptUrl = recieptUrl;
    }
}
