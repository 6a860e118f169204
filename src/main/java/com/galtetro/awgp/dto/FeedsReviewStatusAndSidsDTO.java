/*
 * Pairs a list of review status strings with a list of feed identifiers; nothing here ties the two
 * lists together or checks their lengths, and either may be null.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedsReviewStatusAndSidsDTO implements Serializable {

	private List<String> reviewStatusList;
	private List<String> feedSidList;

	public List<String> getReviewStatusList() {
		return reviewStatusList;
	}

	public void setReviewStatusList(List<String> reviewStatusList) {
		this.reviewStatusList = reviewStatusList;
	}

	public List<String> getFeedSidList() {
		return feedSidList;
	}

	public void setFeedSidList(List<String> feedSidList) {
		this.feedSidList = feedSidList;
	}

}
