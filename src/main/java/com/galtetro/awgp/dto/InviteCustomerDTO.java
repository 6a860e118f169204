/*
 * Carries an invitation request: a role string and three lists of CommonDTO entries for
 * notification groups, customers and senders. It is a plain bean with no checks, and JSON fields
 * it does not declare are ignored when read.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteCustomerDTO implements Serializable {
	
	private static final long serialVersionUID = 6171814347598836082L;
	private String customerRole;
	/**
	 * The three lists share the element type CommonDTO; each is stored and returned by reference,
	 * not copied.
	 */
	private List<CommonDTO> notificationGroup;
	private List<CommonDTO> customer;
	private List<CommonDTO> sentBy;
	
	
	public String getCustomerRole() {
		return customerRole;
	}
	public void setCustomerRole(String customerRole) {
		this.customerRole = customerRole;
	}
	public List<CommonDTO> getNotificationGroup() {
		return notificationGroup;
	}
	public void setNotificationGroup(List<CommonDTO> notificationGroup) {
		this.notificationGroup = notificationGroup;
	}
	public List<CommonDTO> getCustomer() {
		return customer;
	}
	public void setCustomer(List<CommonDTO> customer) {
		this.customer = customer;
	}
	public List<CommonDTO> getSentBy() {
		return sentBy;
	}
	public void setSentBy(List<CommonDTO> sentBy) {
		this.sentBy = sentBy;
	}
	

}
