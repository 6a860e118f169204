/*
 * Wraps one DonationTypeDTO for a feed post, with a plain getter and setter and no checks.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

public class PostFeedDonationDto implements Serializable {
	
	private DonationTypeDTO donationTypeDTO;

	public DonationTypeDTO getDonationTypeDTO() {
		return donationTypeDTO;
	}

	public void setDonationTypeDTO(DonationTypeDTO donationTypeDTO) {
		this.donationTypeDTO = donationTypeDTO;
	}

}
