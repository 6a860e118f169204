/*
 * Tests FeedsFullDetailsActivity reached the way a share link reaches it. follow() starts
 * DeepLinkActivity with an ACTION_VIEW intent and builds the full view from the intent
 * DeepLinkActivity starts. Links of the form /feed/<sid>/channel/<channel> and /feed/<short code>
 * both open the feed, while an unknown code shows a "Feed not found" toast. The image test puts
 * bytes into Fresco's main disk cache under each image's encoded key, opens the full-screen pager,
 * and downloads an image. setUp empties the feeds table so feeds cached by earlier tests can't
 * supply the content.
 */
package com.galtetro.awgp.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsFullDetailsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("delete from feeds");
    }

    /** Opens a share link as the system would, and the full view the link leads to. */
    static FeedsFullDetailsActivity follow(String link) {
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent next = shadowOf(deepLink).getNextStartedActivity();
        return Robolectric.buildActivity(FeedsFullDetailsActivity.class, next).setup().get();
    }

    static String text(FeedsFullDetailsActivity full, int id) throws Exception {
        // Waits up to 5 s until a view with this id exists, since the feed's content may arrive
        // after setup.
        TestSupport.idleMainUntil(() -> full.findViewById(id) != null, 5000);
        return ((TextView) full.findViewById(id)).getText().toString();
    }

    /**
     * Finds the short code the backend gave the feed with this sid. Returns null when no row
     * matches.
     */
    static String shortUrl(BackendServer backend, String feedSid) {
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (row.get("sid").equals(feedSid)) {
                return (String) row.get("shortUrl");
            }
        }
        return null;
    }

    @Test
    public void shareLinksOpenTheFeedByChannelOrByShortCodeAndAnUnknownOneIsRefused() throws Exception {
        String sid = TestSupport.signIn("reader@example.com");
        String channel = StandInFeeds.channel(backend, "Link Channel", sid, "U");
        String first = StandInFeeds.feed(backend, channel, "PUBLISHED", "First linked feed", System.currentTimeMillis() - 20000);
        String second = StandInFeeds.feed(backend, channel, "PUBLISHED", "Second linked feed", System.currentTimeMillis() - 10000);

        FeedsFullDetailsActivity byChannel = follow(URLConstants.DEEPLINK_CONTEXT + "/feed/" + first + "/channel/" + channel);
        assertEquals("First linked feed", text(byChannel, R.id.desc));
        assertEquals("Link Channel", text(byChannel, R.id.title));

        // The short code stands alone in the link, with no channel part.
        FeedsFullDetailsActivity byCode = follow(URLConstants.DEEPLINK_CONTEXT + "/feed/" + shortUrl(backend, second));
        assertEquals("Second linked feed", text(byCode, R.id.desc));

        follow(URLConstants.DEEPLINK_CONTEXT + "/feed/nosuchcode");
        // Waits for the lookup of the unknown code to come back with the toast.
        TestSupport.idleMainUntil(() -> "Feed not found".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Feed not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageOpensFullScreenAndTheCachedFileDownloads() throws Exception {
        String sid = TestSupport.signIn("viewer@example.com");
        String channel = StandInFeeds.channel(backend, "Picture Channel", sid, "U");
        // Both image URLs are on the backend's host.
        String[] urls = {backend.host() + "/awgp.storage.googleapis.com/a.jpg", backend.host() + "/awgp.storage.googleapis.com/b.jpg"};
        String feed = StandInFeeds.feed(backend, channel, "PUBLISHED", "Two pictures", System.currentTimeMillis() - 10000, urls);
        // Fresco keeps what it has shown in its disk cache; the download copies that file.
        for (String url : urls) {
            // The key must equal the one Fresco computes for the same URL, or the download would
            // find no cached file to copy.
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url));
            ImagePipelineFactory.getInstance().getMainDiskStorageCache().insert(key, new WriterCallback() {
                @Override
                public void write(java.io.OutputStream os) throws java.io.IOException {
                    // The bytes are arbitrary. The test checks only that a file is written.
                    os.write("jpeg bytes".getBytes("UTF-8"));
                }
            });
        }

        FeedsFullDetailsActivity full = follow(URLConstants.DEEPLINK_CONTEXT + "/feed/" + feed + "/channel/" + channel);
        TestSupport.idleMainUntil(() -> full.findViewById(R.id.xml_full_img_linear_below_view) != null, 5000);
        LinearLayout images = (LinearLayout) full.findViewById(R.id.xml_full_img_linear_below_view);
        assertEquals(2, images.getChildCount());
        // Clicking the second image opens a pager holding both images, positioned at index 1.
        images.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages are attached to the pager only after it lays out, so the test waits for a child.
        TestSupport.idleMainUntil(() -> pager.getChildCount() > 0, 2000);

        // getChildAt(0) is the first attached page view, not necessarily item 0. The test checks
        // only that one file is saved.
        pager.getChildAt(0).findViewById(R.id.download_image_text).performClick();
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected under the AWGP folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "AWGP").listFiles();
        assertEquals(1, saved.length);
        NotificationManager notifications = (NotificationManager) full.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));
        // Downloading posts notification 1 and starts no activity.
        assertEquals(null, shadowOf(full).getNextStartedActivity());
    }
}
