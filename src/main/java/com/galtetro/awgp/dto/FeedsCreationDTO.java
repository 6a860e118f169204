package com.galtetro.awgp.dto;

/**
 * A new feed as sent to the server. createdOn is the time in milliseconds as text, feedType is "T",
 * "I" or "P", and content is the JSON text of a ContentDTO.
 */
public class FeedsCreationDTO {

    private String tagline;
    private String summary;
    private String createdOn;
    private String createdBy;
    private String feedType;
    private String content;
    private String longitude;
    private String latitude;
    /**
     * Whether the feed may be shared and liked. The accessors keep the lower-case letter after
     * "is" and "set", so the JSON names are "cShare" and "cLike".
     */
    private boolean cShare;
    private boolean cLike;
    private boolean isLiked;
    private boolean isShared;
    private boolean isViewed;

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

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean iscShare() {
        return cShare;
    }

    public void setcShare(boolean cShare) {
        this.cShare = cShare;
    }

    public boolean iscLike() {
        return cLike;
    }

    public void setcLike(boolean cLike) {
        this.cLike = cLike;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean getIsShared() {
        return isShared;
    }

    public void setIsShared(boolean isShared) {
        this.isShared = isShared;
    }

    public boolean getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(boolean isViewed) {
        this.isViewed = isViewed;
    }
}
