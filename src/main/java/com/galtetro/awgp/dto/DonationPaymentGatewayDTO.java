package com.galtetro.awgp.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the payment gateway status call: dgw is "TEST" while payments run in test mode.
 * Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationPaymentGatewayDTO {

    private String dgw;

    public String getDgw() {
        return dgw;
    }

    public void setDgw(String dgw) {
        this.dgw = dgw;
    }
}
