package com.galtetro.awgp.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A mobile number check: the customer, the number and, when validating, the code the user typed.
 * Unknown JSON properties are ignored, so the reply of the send call can be read back into it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtpDTO {

    private String customerSid;
    private String mobileNumber;
    private String otpKey;

    public String getCustomerSid() {
        return customerSid;
    }

    public void setCustomerSid(String customerSid) {
        this.customerSid = customerSid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getOtpKey() {
        return otpKey;
    }

    public void setOtpKey(String otpKey) {
        this.otpKey = otpKey;
    }
}
