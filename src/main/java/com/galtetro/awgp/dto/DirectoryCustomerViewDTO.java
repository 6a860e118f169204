/*
 * A plain bean that Jackson fills and writes through its get and set pairs, so the JSON names
 * follow the accessor names rather than the field names. It is Serializable, and each field it
 * holds is a String, an enum or a boolean.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A customer as the directory shows it, also the sign-in reply and the owner of a feed. Unknown
 * JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryCustomerViewDTO implements Serializable {

    private String sid;
    private String name;
    private String email;
    private String phone;
    private String photoUrl;
    private EnumConstants.CustomerType customerType;
    /**
     * A primitive, so it reads as false when the reply leaves it out.
     */
    private boolean isMobileVerified;
    /**
     * Security token given at sign-in.
     */
    private String jwtToken;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public EnumConstants.CustomerType getCustomerType() {
        return customerType;
    }

    public void setCustomerType(EnumConstants.CustomerType customerType) {
        this.customerType = customerType;
    }

    /**
     * Jackson drops "get" and lowercases the next letter, so the JSON name is "isMobileVerified";
     * renaming this pair to isMobileVerified() and setMobileVerified would change the name to
     * "mobileVerified", and an incoming "isMobileVerified" would then be ignored, leaving the flag
     * false.
     */
    public boolean getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }
}
