/*
 * Jackson fills it from a reply; each type carries its reasons as a list of
 * DonationTypeHasDetailDTO, whose language names a string resource and whose detail is the
 * fallback text. It is Serializable, as is the element type of that list.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A donation type (for example General or Specific) and its reasons. Unknown JSON properties are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonationTypeDTO implements Serializable {

    private String sid;
    private String name;
    /**
     * Null when the reply has no such property, since no default list is assigned; check for null
     * before iterating.
     */
    private List<DonationTypeHasDetailDTO> donationTypeHasDetail;
    private Date createdDate;
    private String activeTimePeriod;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DonationTypeHasDetailDTO> getDonationTypeHasDetail() {
        return donationTypeHasDetail;
    }

    public void setDonationTypeHasDetail(List<DonationTypeHasDetailDTO> donationTypeHasDetail) {
        this.donationTypeHasDetail = donationTypeHasDetail;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getActiveTimePeriod() {
        return activeTimePeriod;
    }

    public void setActiveTimePeriod(String activeTimePeriod) {
        this.activeTimePeriod = activeTimePeriod;
    }
}
