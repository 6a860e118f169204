/*
 * Holds one cached feed row as mutable text fields plus an OwnerInfo object, with one getter and
 * one setter per field and no checks or conversion between them. Whatever text a setter receives
 * is what a handler later reads back and writes to the table, so bad input is stored unchanged.
 * Nothing in the class keeps ownersid and ownertype in step with the ownerInfoDTO object. A caller
 * that changes one of them must update the others itself.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

import com.galtetro.awgp.dto.OwnerInfo;

/**
 * One row of the "feeds" table. Every column is kept as text: counts as decimal text, flags as
 * "true"/"false" and dates as "yyyy-MM-dd HH:mm:ss" in UTC (see FeedsAssembler). The owner
 * (channel) is also carried as ownerInfoDTO.
 */
public class Feeds {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String tagline;
    private String summary;
    private String content;
    /**
     * Because the text is fixed-width and zero-padded, string order matches time order. That holds
     * only as long as every writer pads each part, since a value such as " 9:05" sorts apart from
     * "09:05".
     */
    private String createdon;
    private String createdby;
    private String latitude;
    private String longitude;
    /**
     * This sid is a separate key from id. Per IFeedsHandler, a row is keyed by sid together with
     * owner_sid, so the same sid can occur in more than one row.
     */
    private String sid;
    private String islike;
    private String isshare;
    /**
     * Because the count is text, comparing two counts as strings is lexical, so "9" sorts after
     * "10". Parse the value before comparing or adding. The setter accepts non-numeric text
     * without complaint.
     */
    private String likescount;
    private String feedtype;
    private String viewcount;
    private String isviewed;
    private String clike;
    private String cshare;
    private String isdeleted;
    private String isshared;
    /**
     * This value is stored separately from ownerInfoDTO, and no code here keeps the two
     * consistent.
     */
    private String ownersid;
    private String ownertype;
    private String channelupdatedon;
    private String lastUpdatedOn;
    private String shorturl;
    /**
     * This is not one of the text columns. It holds a shared object reference, so later changes to
     * that OwnerInfo are visible through this feed.
     */
    private OwnerInfo ownerInfoDTO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }

    public String getLikescount() {
        return likescount;
    }

    public void setLikescount(String likescount) {
        this.likescount = likescount;
    }

    public String getFeedtype() {
        return feedtype;
    }

    public void setFeedtype(String feedtype) {
        this.feedtype = feedtype;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getIsviewed() {
        return isviewed;
    }

    public void setIsviewed(String isviewed) {
        this.isviewed = isviewed;
    }

    public String getClike() {
        return clike;
    }

    public void setClike(String clike) {
        this.clike = clike;
    }

    public String getCshare() {
        return cshare;
    }

    public void setCshare(String cshare) {
        this.cshare = cshare;
    }

    public String getIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }

    public String getIsshared() {
        return isshared;
    }

    public void setIsshared(String isshared) {
        this.isshared = isshared;
    }

    public String getOwnersid() {
        return ownersid;
    }

    public void setOwnersid(String ownersid) {
        this.ownersid = ownersid;
    }

    public String getOwnertype() {
        return ownertype;
    }

    public void setOwnertype(String ownertype) {
        this.ownertype = ownertype;
    }

    public String getChannelupdatedon() {
        return channelupdatedon;
    }

    public void setChannelupdatedon(String channelupdatedon) {
        this.channelupdatedon = channelupdatedon;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public OwnerInfo getOwnerInfoDTO() {
        return ownerInfoDTO;
    }

    public void setOwnerInfoDTO(OwnerInfo ownerInfoDTO) {
        // The reference is stored as given. Passing null clears the owner object but leaves
        // ownersid and ownertype as they were.
        this.ownerInfoDTO = ownerInfoDTO;
    }
}
