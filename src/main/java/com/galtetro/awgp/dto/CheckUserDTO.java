package com.galtetro.awgp.dto;

/**
 * Body of the customer check: the e-mail or the phone number of a contact to look up.
 */
public class CheckUserDTO {

    private String email;
    private String primaryContact;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }
}
