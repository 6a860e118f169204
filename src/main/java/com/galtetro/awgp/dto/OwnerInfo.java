package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The owner a feed is shown under: the channel sid, the owner type and the time the channel was
 * last updated. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OwnerInfo implements Serializable {

    private String sid;
    private String type;
    private Date channelUpdatedOn;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getChannelUpdatedOn() {
        return channelUpdatedOn;
    }

    public void setChannelUpdatedOn(Date channelUpdatedOn) {
        this.channelUpdatedOn = channelUpdatedOn;
    }
}
