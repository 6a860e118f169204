/*
 * Holds one channel or membership row as a Jackson 1 bean, with identity decided in equals by the
 * sid, customerSid and requestSid together. hashCode uses the sid alone, so rows of one channel
 * share a hash while equals still tells their members and requests apart. toString returns the
 * name, so any view that prints the object shows the channel name. The selected flag carries a
 * tick state along with the data.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.io.Serializable;
import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A channel, or one member's row of a channel (a subscriber, an admin, a request or an invitation).
 * In member rows sid is still the channel sid and customerSid is the member. Unknown JSON properties
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationGroupDTO implements Serializable {

    private String sid;
    private String name;
    private String description;
    /**
     * URL of the channel image.
     */
    private String filePath;
    private EnumConstants.Visiblity groupVisible;
    private EnumConstants.GroupType groupType;
    private EnumConstants.GroupStatus groupStatus;
    private int memberCount;
    private String ownerSid;
    private String authorName;
    private String authorEmail;
    private Timestamp createdOn;
    private Timestamp lastUpdatedOn;
    private String customerSid;
    private String customerName;
    private String customerPhoto;
    /**
     * The member's role, or in a channel list the signed-in user's role in the channel.
     */
    private EnumConstants.Permission customerRole;
    private String requestSid;
    private EnumConstants.RequestStatus requestStatus;
    private EnumConstants.SubscriptionRequestType subscriptionRequestType;
    /**
     * Whether the channel is ticked in a selection list.
     */
    private boolean selected;

    /**
     * Jackson needs this no-argument constructor to build rows from JSON, because declaring the
     * name constructor removes the implicit one.
     */
    public NotificationGroupDTO() {
    }

    /**
     * A channel known only by name, such as one typed into a channel field.
     */
    public NotificationGroupDTO(String name) {
        // Only the name is set and sid stays null, so by equals such an object is equal to no
        // object but itself.
        this.name = name;
    }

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public EnumConstants.Visiblity getGroupVisible() {
        return groupVisible;
    }

    public void setGroupVisible(EnumConstants.Visiblity groupVisible) {
        this.groupVisible = groupVisible;
    }

    public EnumConstants.GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(EnumConstants.GroupType groupType) {
        this.groupType = groupType;
    }

    public EnumConstants.GroupStatus getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(EnumConstants.GroupStatus groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getOwnerSid() {
        return ownerSid;
    }

    public void setOwnerSid(String ownerSid) {
        this.ownerSid = ownerSid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorEmail() {
        return authorEmail;
    }

    public void setAuthorEmail(String authorEmail) {
        this.authorEmail = authorEmail;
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

    public String getCustomerSid() {
        return customerSid;
    }

    public void setCustomerSid(String customerSid) {
        this.customerSid = customerSid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhoto() {
        return customerPhoto;
    }

    public void setCustomerPhoto(String customerPhoto) {
        this.customerPhoto = customerPhoto;
    }

    public EnumConstants.Permission getCustomerRole() {
        return customerRole;
    }

    public void setCustomerRole(EnumConstants.Permission customerRole) {
        this.customerRole = customerRole;
    }

    public String getRequestSid() {
        return requestSid;
    }

    public void setRequestSid(String requestSid) {
        this.requestSid = requestSid;
    }

    public EnumConstants.RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(EnumConstants.RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public EnumConstants.SubscriptionRequestType getSubscriptionRequestType() {
        return subscriptionRequestType;
    }

    public void setSubscriptionRequestType(EnumConstants.SubscriptionRequestType subscriptionRequestType) {
        this.subscriptionRequestType = subscriptionRequestType;
    }

    public boolean isSelected() {
        return selected;
    }

    @JsonProperty("selected")
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two rows are equal when they have the same channel sid, member and request; rows without a
     * sid are equal only to themselves.
     */
    @Override
    public boolean equals(Object obj) {
        // Checked before anything else, so an object equals itself even with a null sid, which
        // keeps equals reflexive for rows built by name only.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationGroupDTO)) {
            return false;
        }
        NotificationGroupDTO other = (NotificationGroupDTO) obj;
        // Example: rows (sid "g1", customer "c1", request null) and (sid "g1", customer "c1",
        // request null) are equal, but changing the second customer to "c2" makes them differ. Two
        // null customerSids or two null requestSids count as a match, while a null sid on this
        // side makes the result false.
        return sid != null && sid.equals(other.sid)
                && (customerSid == null ? other.customerSid == null : customerSid.equals(other.customerSid))
                && (requestSid == null ? other.requestSid == null : requestSid.equals(other.requestSid));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal rows always share a non-null sid. Rows of one
        // channel with different members land in the same bucket, and a null sid hashes to 0.
        return sid == null ? 0 : sid.hashCode();
    }

    /**
     * The name, as list and token views show it.
     */
    @Override
    public String toString() {
        // Returns null when no name was set.
        return name;
    }
}
