package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A reference to another record by its sid. Unknown JSON properties are ignored, so a full
 * record reply can be read into it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonDTO implements Serializable {

    private String sid;

    public CommonDTO() {
    }

    public CommonDTO(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
