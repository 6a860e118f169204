/*
 * Converts payment gateway responses into Donation storage entities and back, copying billing,
 * reference and status fields one to one. Three fields change form: the creation date becomes
 * yyyy-MM-dd text, the payment type enum is stored by its constant name, and the entity's text id
 * becomes an integer on the way back.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler;

import android.util.Log;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Donation;
import com.galtetro.awgp.dto.EBSHDFCResponseDTO;
import com.galtetro.awgp.dto.GATEWAY;
import com.galtetro.awgp.helper.CommonDateUtils;

import java.io.Serializable;

/**
 * Class to convert EBSHDFCResponseDTO to Donation Db
 */

public class DonationAssembler implements Serializable {

    /**
     * The fully qualified class name is used as the log tag when date formatting fails.
     */
    private static final String TAG = DonationAssembler.class.getName();

    /**
     * Method  to convert EBSHDFCResponseDTO to Donation Db
     *
     * @param ebshdfcResponseDTO
     * @return Donation
     */
    public static Donation convertEBSHDFCDTOTODonation(EBSHDFCResponseDTO ebshdfcResponseDTO) {


        Donation donation = new Donation();

        donation.setPaymentId(ebshdfcResponseDTO.getPaymentId());
        donation.setPgTransactionId(ebshdfcResponseDTO.getPgTransactionId());
        donation.setResponseCode(ebshdfcResponseDTO.getResponseCode());
        donation.setResponseMessage(ebshdfcResponseDTO.getResponseMessage());
        donation.setAccountId(ebshdfcResponseDTO.getAccountId());
        donation.setMerchantRefNo(ebshdfcResponseDTO.getMerchantRefNo());
        donation.setAmount(ebshdfcResponseDTO.getAmount());

        // Formatting failures are caught and logged so the rest of the donation still converts. In
        // that case pgDateCreated stays unset on the entity.
        try {
            donation.setPgDateCreated(CommonDateUtils.getStringByDate(ebshdfcResponseDTO.getPgDateCreated(), "yyyy-MM-dd"));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        donation.setDescription(ebshdfcResponseDTO.getDescription());
        donation.setMode(ebshdfcResponseDTO.getMode());
        donation.setIsFlagged(ebshdfcResponseDTO.getIsFlagged());
        donation.setBillingName(ebshdfcResponseDTO.getBillingName());
        donation.setBillingAddress(ebshdfcResponseDTO.getBillingAddress());
        donation.setBillingCity(ebshdfcResponseDTO.getBillingCity());
        donation.setBillingState(ebshdfcResponseDTO.getBillingState());
        donation.setBillingPostalCode(ebshdfcResponseDTO.getBillingPostalCode());
        donation.setBillingCountry(ebshdfcResponseDTO.getBillingCountry());
        donation.setBillingPhone(ebshdfcResponseDTO.getBillingPhone());
        donation.setBillingEmail(ebshdfcResponseDTO.getBillingEmail());
        donation.setPaymentStatus(ebshdfcResponseDTO.getPaymentStatus());
        donation.setPaymentMode(ebshdfcResponseDTO.getPaymentMode());
        // name() gives the exact constant name, which GATEWAY.valueOf reads back in the reverse
        // method. This call needs a non-null payment type.
        donation.setPaymentType(ebshdfcResponseDTO.getPaymentType().name());
        donation.setInvoiceRefNo(ebshdfcResponseDTO.getInvoiceRefNo());
        donation.setTransactionRefNo(ebshdfcResponseDTO.getTransactionRefNo());

        return donation;

    }

    /**
     * Method to convert Donation Entity to EBSHDFCResponseDTO DTO
     *
     * @param donation
     * @return EBSHDFCResponseDTO
     */
    public static EBSHDFCResponseDTO convertDonationTOEBSHDFCResponseDTO(Donation donation) {

        // Unlike the forward conversion, this one copies the id. No step here is wrapped in a try,
        // so a parse failure stops the conversion.
        EBSHDFCResponseDTO ebshdfcResponseDTO = new EBSHDFCResponseDTO();

        // The entity holds its id as text. Integer.parseInt turns "42" into 42 and throws
        // NumberFormatException for null, empty or non-numeric text.
        ebshdfcResponseDTO.setId(Integer.parseInt(donation.getId()));
        ebshdfcResponseDTO.setPaymentId(donation.getPaymentId());
        ebshdfcResponseDTO.setPgTransactionId(donation.getPgTransactionId());
        ebshdfcResponseDTO.setResponseCode(donation.getResponseCode());
        ebshdfcResponseDTO.setResponseMessage(donation.getResponseMessage());
        ebshdfcResponseDTO.setAccountId(donation.getAccountId());
        ebshdfcResponseDTO.setMerchantRefNo(donation.getMerchantRefNo());
        ebshdfcResponseDTO.setAmount(donation.getAmount());

        // Only the day survives storage, so the parsed date carries no time of day. It is read
        // with the same yyyy-MM-dd pattern and a UTC zone argument.
        ebshdfcResponseDTO.setPgDateCreated(CommonDateUtils.getDateByString(donation.getPgDateCreated(), "yyyy-MM-dd", "UTC"));
        ebshdfcResponseDTO.setDescription(donation.getDescription());
        ebshdfcResponseDTO.setMode(donation.getMode());
        ebshdfcResponseDTO.setIsFlagged(donation.getIsFlagged());
        ebshdfcResponseDTO.setBillingName(donation.getBillingName());
        ebshdfcResponseDTO.setBillingAddress(donation.getBillingAddress());
        ebshdfcResponseDTO.setBillingCity(donation.getBillingCity());
        ebshdfcResponseDTO.setBillingState(donation.getBillingState());
        ebshdfcResponseDTO.setBillingPostalCode(donation.getBillingPostalCode());
        ebshdfcResponseDTO.setBillingCountry(donation.getBillingCountry());
        ebshdfcResponseDTO.setBillingPhone(donation.getBillingPhone());
        ebshdfcResponseDTO.setBillingEmail(donation.getBillingEmail());
        ebshdfcResponseDTO.setPaymentStatus(donation.getPaymentStatus());
        ebshdfcResponseDTO.setPaymentMode(donation.getPaymentMode());
        // GATEWAY.valueOf throws IllegalArgumentException when the stored text is not an exact
        // constant name, and NullPointerException when it is null.
        ebshdfcResponseDTO.setPaymentType(GATEWAY.valueOf(donation.getPaymentType()));

        ebshdfcResponseDTO.setInvoiceRefNo(donation.getInvoiceRefNo());
        ebshdfcResponseDTO.setTransactionRefNo(donation.getTransactionRefNo());

        return ebshdfcResponseDTO;

    }


}
