/*
 * Holds one channel row as plain mutable fields, each with one getter and one setter. None of
 * these checks or converts its value, so any text, null included, is stored and returned as given.
 * memberCount is the only primitive field and reads 0 until set; every other field reads null
 * until set.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "allchannels" table: a channel offered for browsing. Enums are kept as their
 * constant names and dates as "yyyy-MM-dd HH:mm:ss" text in UTC (see AllChannelsAssembler).
 */
public class AllChannels {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String sid;
    private String channelId;
    private String requestSid;
    private String name;
    private String customerName;
    private String customerPhoto;
    /**
     * An int, so a channel whose count was never set cannot be told from one with zero members.
     */
    private int memberCount;
    /**
     * Constant name as text; nothing here checks that it matches a constant.
     */
    private String groupStatus;
    private String groupType;
    private String project;
    /**
     * The pattern has fixed-width, zero-padded fields from year down to second, so comparing two
     * such strings as text orders them by time. For example, "… 09:05:00" sorts before "…
     * 10:00:00" on the same day.
     */
    private String createdOn;
    private String groupVisible;
    private String ownerSid;
    /**
     * Same text format as createdOn, so the two can be compared as strings; neither is updated
     * when other fields change.
     */
    private String lastUpdatedOn;
    private String description;
    private String requestStatus;
    private String customerRole;
    private String subscriptionRequestType;
    private String customerSid;
    private String filePath;
    /**
     * authorName and authorEmail are set independently, so one can be present without the other.
     */
    private String authorName;
    private String authorEmail;

    public String getId() {
        return id;
    }

    /**
     * Takes the row id as text; nothing here checks that it is numeric.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRequestSid() {
        return requestSid;
    }

    public void setRequestSid(String requestSid) {
        this.requestSid = requestSid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Accepts any int, including negatives; no bound is kept here.
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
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

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Stores the text unparsed; a value in some other pattern is kept as given.
     */
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getGroupVisible() {
        return groupVisible;
    }

    /**
     * groupVisible is text, not an enum, so the setter takes any string.
     */
    public void setGroupVisible(String groupVisible) {
        this.groupVisible = groupVisible;
    }

    public String getOwnerSid() {
        return ownerSid;
    }

    public void setOwnerSid(String ownerSid) {
        this.ownerSid = ownerSid;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * Takes the text as given; it is not compared with createdOn, so an update time earlier than
     * the creation time is stored too.
     */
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

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorEmail() {
        return authorEmail;
    }

    /**
     * No format check is made on the address; any string or null is kept.
     */
    public void setAuthorEmail(String authorEmail) {
        this.authorEmail = authorEmail;
    }
}
