/*
 * Carries the input for publishing a feed: a list of DestinationDTO, a list of
 * DestinationPropertiesDTO and a project key. Unknown JSON fields are ignored when read.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishFeedDTO implements Serializable {

	private List<DestinationDTO> destList;
	
	/**
	 * Kept as a separate list; nothing here matches its entries to those of destList.
	 */
	private List<DestinationPropertiesDTO> destProps;
	
	private String projectKey;

	public List<DestinationDTO> getDestList() {
		return destList;
	}

	public void setDestList(List<DestinationDTO> destList) {
		this.destList = destList;
	}

	public List<DestinationPropertiesDTO> getDestProps() {
		return destProps;
	}

	public void setDestProps(List<DestinationPropertiesDTO> destProps) {
		this.destProps = destProps;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	
	
	
	
}
