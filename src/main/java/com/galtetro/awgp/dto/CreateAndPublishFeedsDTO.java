package com.galtetro.awgp.dto;

/**
 * Body of the create-and-submit call: the feed itself and where it is published.
 */
public class CreateAndPublishFeedsDTO {

    private FeedsCreationDTO feedDetailsDTO;
    private PublishFeedDTO feedsDestInfoDTO;

    public FeedsCreationDTO getFeedDetailsDTO() {
        return feedDetailsDTO;
    }

    public void setFeedDetailsDTO(FeedsCreationDTO feedDetailsDTO) {
        this.feedDetailsDTO = feedDetailsDTO;
    }

    public PublishFeedDTO getFeedsDestInfoDTO() {
        return feedsDestInfoDTO;
    }

    public void setFeedsDestInfoDTO(PublishFeedDTO feedsDestInfoDTO) {
        this.feedsDestInfoDTO = feedsDestInfoDTO;
    }
}
