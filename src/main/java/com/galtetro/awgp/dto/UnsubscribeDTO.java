package com.galtetro.awgp.dto;

/**
 * One member to take out of a channel, by the member's customer sid. Sent in a JSON array.
 */
public class UnsubscribeDTO {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
