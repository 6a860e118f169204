/*
 * Declares the cache operations for browsable channels: bulk and single saves, full and ranged
 * reads, and lookup and deletion by sid.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AllChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;

import java.util.List;

/**
 * Cache of the channels offered for browsing (table "allchannels").
 */
public interface IAllChannelsHandler {

    public void saveAllChannels(List<AllChannels> lstAllChannels) throws Exception;

    public List<AllChannels> getAllChannels() throws Exception;

    public int saveChannel(AllChannels allChannels) throws Exception;

    public List<AllChannels> getChannels(int startLimit, int endLimit) throws Exception;

    /**
     * The deletion and sid-lookup methods declare only AWGPSqliteException, so callers catch that
     * checked type rather than a bare Exception.
     */
    public void deleteAllChannels() throws AWGPSqliteException;

    public void deleteChannelBySid(String sid) throws AWGPSqliteException;

    public AllChannels getChannelBySid(String sid) throws AWGPSqliteException;
}
