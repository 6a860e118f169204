package com.galtetro.awgp.dto;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The content of a feed, carried as JSON text in the feed's content. It is read with both Jackson
 * and Gson, so the field names are the JSON names. Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentDTO {

    private List<String> imageUrls;
    private String caption;
    /**
     * The person who posted the feed.
     */
    private DirectoryCustomerViewDTO ownerInfo;
    /**
     * The channels the feed was posted to, keyed by channel sid.
     */
    private Map<String, NotificationGroupDTO> channelName_channelSID;
    private PostFeedDonationDto postFeedDonationDto;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public DirectoryCustomerViewDTO getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(DirectoryCustomerViewDTO ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public Map<String, NotificationGroupDTO> getChannelName_channelSID() {
        return channelName_channelSID;
    }

    public void setChannelName_channelSID(Map<String, NotificationGroupDTO> channelName_channelSID) {
        this.channelName_channelSID = channelName_channelSID;
    }

    public PostFeedDonationDto getPostFeedDonationDto() {
        return postFeedDonationDto;
    }

    public void setPostFeedDonationDto(PostFeedDonationDto postFeedDonationDto) {
        this.postFeedDonationDto = postFeedDonationDto;
    }
}
