/*
 * Carries one donation's detail together with its transaction, its cheque detail, the customer who
 * created it, the on-behalf person detail, a receipt location and a message, on top of the fields
 * inherited from DonationDetailDTO. Each property is a plain getter and setter pair with no
 * checks, so any of them may be null.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With this Jackson 1.x annotation, JSON properties that match no setter here or in
 * DonationDetailDTO are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationTransactionDetailDTO extends DonationDetailDTO implements Serializable {

    /**
     * The value is explicit, so Java serialization does not derive one from the class shape, and
     * instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 8520922697313801305L;
	private TransactionDTO transaction;
	private DirectoryCustomerViewDTO createdByCustomer;
	private DonationHasOnbehalfPersonDetailDTO donationHasOnbehalfPersonDetails;
	private TransactionChequeDetailDTO transactionChequeDetail;
	private String receiptLocation;
	private String donationMessage;

	public TransactionChequeDetailDTO getTransactionChequeDetail() {
		return transactionChequeDetail;
	}

	public void setTransactionChequeDetail(TransactionChequeDetailDTO transactionChequeDetail) {
		this.transactionChequeDetail = transactionChequeDetail;
	}

	public TransactionDTO getTransaction() {
		return transaction;
	}

	public void setTransaction(TransactionDTO transaction) {
		this.transaction = transaction;
	}

	public DirectoryCustomerViewDTO getCreatedByCustomer() {
		return createdByCustomer;
	}

	public void setCreatedByCustomer(DirectoryCustomerViewDTO createdByCustomer) {
		this.createdByCustomer = createdByCustomer;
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

	public String getReceiptLocation() {
		return receiptLocation;
	}

	public void setReceiptLocation(String receiptLocation) {
		this.receiptLocation = receiptLocation;
	}

	
}
