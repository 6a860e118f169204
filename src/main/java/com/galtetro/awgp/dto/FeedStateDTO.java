/*
 * Groups the reviews of one feed by one reviewer: a feed identifier, a reviewer identifier and a
 * list of FeedReviewDTO entries.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.List;

public class FeedStateDTO implements Serializable {

	private String feedSid;
	private String reviewerSid;
	private List<FeedReviewDTO> reviewDTOs;
	
	public String getFeedSid() {
		return feedSid;
	}
	public void setFeedSid(String feedSid) {
		this.feedSid = feedSid;
	}
	public String getReviewerSid() {
		return reviewerSid;
	}
	public void setReviewerSid(String reviewerSid) {
		this.reviewerSid = reviewerSid;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<FeedReviewDTO> getReviewDTOs() {
		return reviewDTOs;
	}
	public void setReviewDTOs(List<FeedReviewDTO> reviewDTOs) {
		this.reviewDTOs = reviewDTOs;
	}
}
