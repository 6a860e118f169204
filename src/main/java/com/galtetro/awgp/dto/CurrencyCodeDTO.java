package com.galtetro.awgp.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A currency donations can be made in. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyCodeDTO {

    private String sid;
    private String currencyCode;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
