package com.galtetro.awgp.exception.donation;

/**
 * Thrown when the "on behalf of" details of a donation are missing or invalid. The message is
 * either text to show or a code of the failed field ("DN_NAME", "DN_EMAIL", "DN_PH",
 * "DN_RELATION").
 */
public class DonationOnBehalfException extends Exception {

    public DonationOnBehalfException(String message) {
        super(message);
    }
}
