/*
 * Holds one review outcome as plain bean properties: a channel identifier, a status from
 * EnumConstants.FeedReviewStatus and a reject comment.
 */
package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

import java.io.Serializable;

/**
 * Unlike most sibling DTOs it has no ignoreUnknown annotation and no serialVersionUID, so the JVM
 * derives the serialization ID from the class.
 */
public class FeedReviewDTO implements Serializable {

	private String channelSid;
	private String rejectComment;
	private EnumConstants.FeedReviewStatus status;
	
	public String getChannelSid() {
		return channelSid;
	}

	public void setChannelSid(String channelSid) {
		this.channelSid = channelSid;
	}

	public String getRejectComment() {
		return rejectComment;
	}

	public void setRejectComment(String rejectComment) {
		this.rejectComment = rejectComment;
	}

	public EnumConstants.FeedReviewStatus getStatus() {
		return status;
	}

	public void setStatus(EnumConstants.FeedReviewStatus status) {
		this.status = status;
	}
	
}
