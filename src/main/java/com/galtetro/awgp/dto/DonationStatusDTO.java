package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The status of a donation. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationStatusDTO implements Serializable {

    private DonationStatusNameDTO name;

    /**
     * The states a donation goes through.
     */
    public enum DonationStatusNameDTO {
        INITIATED,
        PROCESSING,
        PROCESSED,
        APPROVED,
        SUCCESS,
        FAILURE
    }

    public DonationStatusNameDTO getName() {
        return name;
    }

    public void setName(DonationStatusNameDTO name) {
        this.name = name;
    }
}
