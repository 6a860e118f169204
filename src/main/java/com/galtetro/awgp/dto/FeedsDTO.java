/*
 * Carries one feed between the app and the server as a Jackson 1 bean. Each private field has a
 * plain getter and setter, and Jackson reads and writes the JSON properties through those accessor
 * names. The feed reaches its channel through the nested OwnerInfo, and its review state and
 * reviewer comment travel with it. Every field type (String, Date, the enums and OwnerInfo) is
 * serializable, so a whole feed can be handed on as a Serializable value.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A feed as the server returns it. One row stands for one feed in one channel: ownerInfoDTO.sid is
 * the channel. content is the JSON text of a ContentDTO. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedsDTO implements Serializable {

    private String id;
    private String sid;
    private String tagline;
    private String summary;
    private String content;
    /**
     * Jackson matches the enum by constant name, so the JSON value must be "T", "I" or "P".
     * ignoreUnknown covers unknown properties only, so any other value here fails the read.
     */
    private FeedType feedType;
    private String createdBy;
    private Date createdOn;
    private Date lastUpdatedOn;
    /**
     * Primitive counters stay 0 when the JSON has no such property, so an absent count reads as
     * zero.
     */
    private int viewCount;
    private int likesCount;
    /**
     * Through iscLike and setcLike, Jackson names this property "cLike" in both directions, and it
     * names cShare "cShare" the same way.
     */
    private boolean cLike;
    private boolean cShare;
    /**
     * The getters isLiked and isShared are named "isLiked" and "isShared" in JSON, as their
     * setters are.
     */
    private boolean isLiked;
    private boolean isShared;
    private String shortUrl;
    /**
     * Read from a nested JSON object named "ownerInfoDTO". It is null when that object is absent,
     * so getOwnerInfoDTO().getSid() needs a null check first.
     */
    private OwnerInfo ownerInfoDTO;
    private EnumConstants.FeedReviewStatus feedReviewStatus;
    /**
     * The reviewer's comment, for example why the feed was rejected.
     */
    private String comment;

    /**
     * Feed types: text, image, and donation appeal.
     */
    public enum FeedType {
        T,
        I,
        P
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean iscLike() {
        return cLike;
    }

    public void setcLike(boolean cLike) {
        this.cLike = cLike;
    }

    public boolean iscShare() {
        return cShare;
    }

    public void setcShare(boolean cShare) {
        this.cShare = cShare;
    }

    /**
     * Without this annotation the getter would map to property "liked" while setIsLiked takes
     * "isLiked", so a written feed would not read back the same.
     */
    @JsonProperty("isLiked")
    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    @JsonProperty("isShared")
    public boolean isShared() {
        return isShared;
    }

    public void setIsShared(boolean isShared) {
        this.isShared = isShared;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public OwnerInfo getOwnerInfoDTO() {
        return ownerInfoDTO;
    }

    public void setOwnerInfoDTO(OwnerInfo ownerInfoDTO) {
        this.ownerInfoDTO = ownerInfoDTO;
    }

    public EnumConstants.FeedReviewStatus getFeedReviewStatus() {
        return feedReviewStatus;
    }

    public void setFeedReviewStatus(EnumConstants.FeedReviewStatus feedReviewStatus) {
        this.feedReviewStatus = feedReviewStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
