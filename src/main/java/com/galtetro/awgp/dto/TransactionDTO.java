package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The payment transaction of a donation. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionDTO implements Serializable {

    private String transGeneratedId;

    public String getTransGeneratedId() {
        return transGeneratedId;
    }

    public void setTransGeneratedId(String transGeneratedId) {
        this.transGeneratedId = transGeneratedId;
    }
}
