package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Donation;

import java.util.List;

/**
 * Online payment results kept while the device is offline (table "donation"). A donation can be
 * removed by its row id or by its merchant reference number.
 */
public interface IDonationHandler {

    public int saveDonation(Donation donation) throws Exception;

    public List<Donation> getDonation(int startlimit, int endLimit) throws Exception;

    public int removeDonation(int donationId) throws Exception;

    public int removeDonation(String merchantRefno) throws Exception;
}
