/*
 * Mutable holder that Jackson maps to and from JSON, with no logic of its own. Each getter returns
 * the stored field itself. Status, type and visibility are typed as enums, and the two dates are
 * Timestamps.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body of the channel create and update calls, and the reply of the channel profile call. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelCreationDTO {

    private String sid;
    private String name;
    private String description;
    /**
     * An enum value in the JSON that matches no constant still fails the read, because
     * ignoreUnknown covers unknown property names only.
     */
    private EnumConstants.GroupStatus groupStatus;
    private EnumConstants.GroupType groupType;
    private EnumConstants.Visiblity groupVisible;
    /**
     * MyChannels keeps these dates as text, so moving a value between the two classes needs a
     * conversion in each direction.
     */
    private Timestamp createdOn;
    private Timestamp lastUpdatedOn;
    private String ownerSid;
    private String projectKey;
    /**
     * getMembers returns this same list rather than a copy, so changes made through it alter the
     * DTO. The field stays null until it is set.
     */
    private List<SubscribeDTO> members;
    /**
     * URL of the channel image.
     */
    private String imagePath;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EnumConstants.GroupStatus getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(EnumConstants.GroupStatus groupStatus) {
        this.groupStatus = groupStatus;
    }

    public EnumConstants.GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(EnumConstants.GroupType groupType) {
        this.groupType = groupType;
    }

    public EnumConstants.Visiblity getGroupVisible() {
        return groupVisible;
    }

    public void setGroupVisible(EnumConstants.Visiblity groupVisible) {
        this.groupVisible = groupVisible;
    }

    public Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public Timestamp getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getOwnerSid() {
        return ownerSid;
    }

    public void setOwnerSid(String ownerSid) {
        this.ownerSid = ownerSid;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public List<SubscribeDTO> getMembers() {
        return members;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it show up
     * here.
     */
    public void setMembers(List<SubscribeDTO> members) {
        this.members = members;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
