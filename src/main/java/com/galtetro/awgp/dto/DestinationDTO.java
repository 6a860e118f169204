package com.galtetro.awgp.dto;

import java.io.Serializable;

/**
 * One target a feed is published to: its sid and its type ("CH" for a channel).
 */
public class DestinationDTO implements Serializable {

    private String destSid;
    private String destType;

    public String getDestSid() {
        return destSid;
    }

    public void setDestSid(String destSid) {
        this.destSid = destSid;
    }

    public String getDestType() {
        return destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }
}
