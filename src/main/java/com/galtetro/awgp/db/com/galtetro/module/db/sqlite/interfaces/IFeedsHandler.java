/*
 * Declares the feed cache operations: saves; lookups by sid, by short code, or by sid with owner;
 * full, ranged and per-channel lists; update; bulk removal; the latest date; and a row count.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;

import java.util.List;

/**
 * Cache of feeds (table "feeds"). A feed row is keyed by its sid together with the channel
 * (owner_sid) it is shown in.
 */
public interface IFeedsHandler {

    public void saveFeeds(List<Feeds> feedsList) throws Exception;

    public int saveFeed(Feeds feeds) throws Exception;

    public Feeds getFeedBySid(String feedSid) throws Exception;

    public Feeds getFeedByShortCode(String feedShortCode) throws Exception;

    public List<Feeds> getAllFeeds() throws Exception;

    public List<Feeds> getAllFeeds(int startlimit, int endLimit) throws Exception;

    public int updateFeed(Feeds feeds) throws Exception;

    public void removeFeeds() throws Exception;

    /**
     * The date comes back as a String rather than a Date, so callers must parse it themselves.
     */
    public String getMaxDate() throws Exception;

    public List<Feeds> getFeedsByChannelSid(String channelSid) throws Exception;

    public List<Feeds> getFeedsByChannelSid(String channelSid, int startLimit, int endLimit) throws Exception;

    /**
     * One feed sid can have several rows, one per channel, so this pair is the lookup that names a
     * single row.
     */
    public Feeds getFeedBySidAndOwnerSid(String feedSid, String ownerSid) throws Exception;

    public long getFeedCountInSQLite() throws Exception;
}
