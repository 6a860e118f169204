/*
 * Checks the app's SQLite schema and two handlers directly on the AWGPSqliteHelper database, with
 * no activity involved. One test lists the tables in sqlite_master; the others save, read and
 * delete through MyChannelHandler and page through rows saved by FeedsHandler. Each handler takes
 * both the readable and the writable database from the same helper.
 */
package com.galtetro.awgp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.exception.AWGPSqliteException;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.FeedsHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.MyChannelHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AwgpDatabaseTest {

    /**
     * getInstance gives the helper for the application context; all three tests use it through
     * this field.
     */
    private final AWGPSqliteHelper helper = AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void opensFromTheAssetWithTheHandlersTables() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // Only presence is checked, so other tables may exist too; the message lists what was
        // found when one is missing.
        for (String table : new String[]{"allchannels", "mychannels", "feeds", "user", "donation", "book_library", "app_media"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }

    @Test
    public void myChannelRoundTrip() throws Exception {
        MyChannelHandler handler = new MyChannelHandler(helper.getReadableDatabase(), helper.getWritableDatabase());
        MyChannels channel = new MyChannels();
        channel.setSid("C1");
        channel.setName("News");
        channel.setMemberCount(3);
        handler.saveChannel(channel);
        MyChannels read = handler.getChannelBySid("C1");
        assertEquals("News", read.getName());
        assertEquals(3, read.getMemberCount());
        handler.deleteChannelBySid("C1");
        try {
            // A missing sid makes getChannelBySid throw AWGPSqliteException rather than return
            // null, which the empty catch below accepts.
            handler.getChannelBySid("C1");
            fail("deleted channel still found");
        } catch (AWGPSqliteException expected) {
        }
    }

    @Test
    public void feedPagesEndAtTheEndIndex() throws Exception {
        FeedsHandler handler = new FeedsHandler(helper.getReadableDatabase(), helper.getWritableDatabase());
        for (int i = 0; i < 15; i++) {
            Feeds feed = new Feeds();
            feed.setSid("F" + i);
            feed.setOwnersid("C1");
            // Zero-padded day numbers make the timestamp strings sort in the same order as i, so
            // F14 is the latest and F0 the earliest.
            feed.setLastUpdatedOn(String.format("2026-01-%02d 10:00:00", i + 1));
            handler.saveFeed(feed);
        }
        // The two arguments act as start and end indexes: rows 5 up to 10 give a page of 5.
        assertEquals(5, handler.getAllFeeds(5, 10).size());
        assertEquals(5, handler.getFeedsByChannelSid("C1", 5, 10).size());
        // Latest first puts F14 at index 0, so index 5, the start of this page, is F9.
        assertEquals("F9", handler.getFeedsByChannelSid("C1", 5, 10).get(0).getSid());
    }
}
