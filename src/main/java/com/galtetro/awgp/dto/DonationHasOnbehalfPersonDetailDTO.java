package com.galtetro.awgp.dto;

import com.galtetro.awgp.exception.donation.DonationOnBehalfException;

import android.util.Patterns;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The person a donation is made on behalf of. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationHasOnbehalfPersonDetailDTO implements Serializable {

    private String sid;
    private String name;
    private String relationship;
    private String email;
    private String phoneNumber;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Checks the fields in the order the form shows them. The message of the exception names the
     * first bad field: "DN_NAME" (empty), "DN_RELATION" (empty), "DN_EMAIL" (not an e-mail address)
     * or "DN_PH" (not a phone number).
     */
    public static void validateDonationOnBehalfPersonDetail(DonationHasOnbehalfPersonDetailDTO detail)
            throws DonationOnBehalfException {
        if (isBlank(detail.getName())) {
            throw new DonationOnBehalfException("DN_NAME");
        }
        if (isBlank(detail.getRelationship())) {
            throw new DonationOnBehalfException("DN_RELATION");
        }
        if (isBlank(detail.getEmail()) || !Patterns.EMAIL_ADDRESS.matcher(detail.getEmail().trim()).matches()) {
            throw new DonationOnBehalfException("DN_EMAIL");
        }
        if (isBlank(detail.getPhoneNumber()) || !Patterns.PHONE.matcher(detail.getPhoneNumber().trim()).matches()) {
            throw new DonationOnBehalfException("DN_PH");
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
