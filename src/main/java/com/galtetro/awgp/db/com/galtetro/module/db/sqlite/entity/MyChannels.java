/*
 * Carries one cached channel membership as mutable fields, with a plain getter and setter each;
 * setters store what they receive with no checks. Every value is text except memberCount, so
 * whoever reads or writes the table converts each enum and date. Three keys sit side by side (id,
 * channelId and sid), and nothing here ties them together.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "mychannels" table: a channel the user belongs to. Enums are kept as their
 * constant names and dates as "yyyy-MM-dd HH:mm:ss" text in UTC (see MyChannelsAssembler).
 */
public class MyChannels {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String channelId;
    private String sid;
    private String name;
    /**
     * This is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * channel with no members. A null from the table cannot be carried here.
     */
    private int memberCount;
    private String customerName;
    private String customerPhoto;
    /**
     * Holds an enum constant name as text, in the same position as the enum-typed groupStatus of
     * ChannelCreationDTO. Renaming a constant leaves rows already stored with a name that no
     * longer matches.
     */
    private String groupStatus;
    private String groupType;
    private String status;
    /**
     * This is plain text, so any format is accepted. Only the fixed zero-padded form keeps string
     * order equal to time order.
     */
    private String createdOn;
    private String lastUpdatedOn;
    private String description;
    /**
     * The same names are enum-typed members in ChannelHasUserSubscriptionRequestDTO. Here they are
     * plain text, so a misspelt constant name is stored without error.
     */
    private String requestStatus;
    private String customerRole;
    private String subscriptionRequestType;
    private String customerSid;
    private String filePath;
    private String projectSid;
    /**
     * This is the text counterpart of the visibility value that ChannelCreationDTO carries as an
     * enum.
     */
    private String groupVisible;
    private String ownerSid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        // Accepts any int, including a negative one, because nothing checks the value.
        this.memberCount = memberCount;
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

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getCustomerRole() {
        return customerRole;
    }

    public void setCustomerRole(String customerRole) {
        this.customerRole = customerRole;
    }

    public String getSubscriptionRequestType() {
        return subscriptionRequestType;
    }

    public void setSubscriptionRequestType(String subscriptionRequestType) {
        this.subscriptionRequestType = subscriptionRequestType;
    }

    public String getCustomerSid() {
        return customerSid;
    }

    public void setCustomerSid(String customerSid) {
        this.customerSid = customerSid;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getProjectSid() {
        return projectSid;
    }

    public void setProjectSid(String projectSid) {
        this.projectSid = projectSid;
    }

    public String getGroupVisible() {
        return groupVisible;
    }

    public void setGroupVisible(String groupVisible) {
        this.groupVisible = groupVisible;
    }

    public String getOwnerSid() {
        return ownerSid;
    }

    public void setOwnerSid(String ownerSid) {
        this.ownerSid = ownerSid;
    }
}
