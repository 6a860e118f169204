/*
 * Describes one member of a notification group, keyed by a customer string and a notification
 * group string. equals and hashCode use only those two keys, and the computed hash is cached in a
 * field that both key setters reset. Both keys must be set before equals or hashCode runs, because
 * a null key throws a NullPointerException.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.io.Serializable;
import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationGroupHasMembersDTO implements Serializable {

	private static final long serialVersionUID = -4275852528402901994L;
	private String customer;
	private String notificationGroup;
	private String memberName;
	private String memberContact;
	private EnumConstants.Permission permission;
	private Integer status;
	private Timestamp subscribedSince;
	private String userType;
	/**
	 * Cached hash, where zero means not yet computed. It is not transient, so Java serialization
	 * writes it along with the keys.
	 */
	private volatile int hashCode = 0;
	
	public EnumConstants.Permission getPermission() {
		return permission;
	}

	public void setPermission(EnumConstants.Permission permission) {
		this.permission = permission;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Timestamp getSubscribedSince() {
		return subscribedSince;
	}

	public void setSubscribedSince(Timestamp subscribedSince) {
		this.subscribedSince = subscribedSince;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
		// Reset because the cached hash depends on customer.
		this.hashCode = 0;
	}

	public String getNotificationGroup() {
		return notificationGroup;
	}

	/**
	 * Two members count as equal whenever their customer and notificationGroup values match.
	 */
	@Override
	public boolean equals(Object obj) {
		
		// Anything that is not an instance of this class, null included, leaves this false.
		boolean isEqual = false;
		if(obj instanceof NotificationGroupHasMembersDTO) {
			NotificationGroupHasMembersDTO incoming = (NotificationGroupHasMembersDTO) obj;
			// The cached hash is cleared by setCustomer and setNotificationGroup, and the fields
			// are compared directly so that colliding hashes do not count as equal.
			if(incoming.hashCode() == this.hashCode()
					&& this.getCustomer().equals(incoming.getCustomer())
					&& this.getNotificationGroup().equals(incoming.getNotificationGroup())) {
				isEqual = true;
			} else {
				isEqual = false;
			}
			
			
		}
		
		return isEqual;
	}

	@Override
	public int hashCode() {
		
		// Only a positive value counts as cached, so a key pair whose hash comes out zero or
		// negative is recomputed on every call.
		if(this.hashCode > 0) {
			return this.hashCode;
		}
		
		String s1Hash = String.valueOf(this.getCustomer().hashCode());
		String s2Hash = String.valueOf(this.getNotificationGroup().hashCode());
		int loopLen;
		if(s1Hash.length() > s2Hash.length()) {
			loopLen = s1Hash.length();
		} else {
			loopLen = s2Hash.length();
		}
		
		// XOR the decimal digits of both hashes; the shorter one is padded with zero bits
		StringBuilder stbFinalHash = new StringBuilder();
		// Example: customer hash "12" and group hash "345" give '1'^'3' = 2 and '2'^'4' = 6, then
		// '5' alone = 53, which builds "2653".
		for(int i=0; i < loopLen; i++) {
			
			if(i < s1Hash.length() && i < s2Hash.length()) {
				
				// The XOR of two chars is an int, so it is appended as decimal text; equal digits
				// give 0.
				stbFinalHash.append(s1Hash.charAt(i) ^ s2Hash.charAt(i));
				
			} else if (i >= s1Hash.length() && i < s2Hash.length() ) {
				
				int mockStr1Val = 0;
				// With nothing to XOR against, the character's own code is appended, so for
				// example '7' becomes "55".
				stbFinalHash.append(mockStr1Val ^ s2Hash.charAt(i));
				
			} else if (i >= s2Hash.length() && i < s1Hash.length() ) {
				
				int mockStr2Val = 0;
				stbFinalHash.append(s1Hash.charAt(i) ^ mockStr2Val);
				
			}
			
		}
		
		int hash = stbFinalHash.toString().hashCode();
		this.hashCode = hash;
		
		return this.hashCode;
	}

	public void setNotificationGroup(String notificationGroup) {
		this.notificationGroup = notificationGroup;
		// Cleared for the same reason as in setCustomer.
		this.hashCode = 0;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberContact() {
		return memberContact;
	}

	public void setMemberContact(String memberContact) {
		this.memberContact = memberContact;
	}


	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
	
	
	
	
}
