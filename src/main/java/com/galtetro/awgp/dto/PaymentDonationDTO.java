/*
 * Holds the settings for one gateway payment as plain bean properties: the gateway as a GATEWAY
 * constant, invoice and transaction reference numbers, an account id, a secure key, a host name
 * and an algorithm name.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

public class PaymentDonationDTO implements Serializable {

	/**
	 * Typed as the GATEWAY enum, so only its five constants or null can be stored.
	 */
	private GATEWAY paymentType;
	private String invoiceReferenceNo;
	private String transactionReferenceNo;
	private String accountId;
	private String secureKey;
	private String hostName;
	/**
	 * A free-form string; this class does not check it against any list of names.
	 */
	private String algoritham;
	

	public GATEWAY getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(GATEWAY paymentType) {
		this.paymentType = paymentType;
	}

	public String getInvoiceReferenceNo() {
		return invoiceReferenceNo;
	}

	public void setInvoiceReferenceNo(String invoiceReferenceNo) {
		this.invoiceReferenceNo = invoiceReferenceNo;
	}

	public String getTransactionReferenceNo() {
		return transactionReferenceNo;
	}

	public void setTransactionReferenceNo(String transactionReferenceNo) {
		this.transactionReferenceNo = transactionReferenceNo;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getSecureKey() {
		return secureKey;
	}

	public void setSecureKey(String secureKey) {
		this.secureKey = secureKey;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getAlgoritham() {
		return algoritham;
	}

	public void setAlgoritham(String algoritham) {
		this.algoritham = algoritham;
	}

	
}
