/*
 * Declares the same save, read, lookup and delete operations as IAllChannelsHandler, applied to
 * the user's own channels, plus updateChannel.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;

import java.util.List;

/**
 * Cache of the channels the user belongs to (table "mychannels").
 */
public interface IMyChannelHandler {

    public void saveChannels(List<MyChannels> lstMyChannels) throws Exception;

    public List<MyChannels> getChannels() throws Exception;

    public int saveChannel(MyChannels myChannels) throws Exception;

    public List<MyChannels> getChannels(int startLimit, int endLimit) throws Exception;

    /**
     * Like deleteChannelBySid, getChannelBySid and updateChannel, this method declares only
     * AWGPSqliteException as its checked exception.
     */
    public void deleteAllMyChannels() throws AWGPSqliteException;

    public void deleteChannelBySid(String sid) throws AWGPSqliteException;

    public MyChannels getChannelBySid(String sid) throws AWGPSqliteException;

    public int updateChannel(MyChannels myChannels) throws AWGPSqliteException;
}
