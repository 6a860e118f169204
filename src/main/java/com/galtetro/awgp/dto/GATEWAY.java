/*
 * Fixed set of gateway names held by PaymentDonationDTO; Enum.valueOf matches them
 * case-sensitively, lowercase as written.
 */
package com.galtetro.awgp.dto;

public enum GATEWAY
{
    payu ,
    ebs,
    ebs_awgp_hdfc_domestic,
    ebs_awgp_hdfc_international,
    ebs_awgp_hdfc_commercial;
  }
