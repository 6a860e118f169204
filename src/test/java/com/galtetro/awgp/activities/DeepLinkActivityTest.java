/*
 * Opens DeepLinkActivity with VIEW intents built from the URLConstants share templates. Each time
 * it checks that the activity finishes after forwarding to FeedsFullDetailsActivity, with the
 * link's parts as extras, then builds the details screen from the forwarded intent.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.net.Uri;

import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.constants.URLConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    private static Intent open(String link) {
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The deep-link screen must be finishing and must have started the details screen with
        // FEED set to DEEP_LINK_FEED.
        assertTrue(deepLink.isFinishing());
        Intent details = shadowOf(deepLink).getNextStartedActivity();
        assertEquals(FeedsFullDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("DEEP_LINK_FEED", details.getStringExtra("FEED"));
        return details;
    }

    @Test
    public void feedLinksOpenTheFeedsFullDetails() throws Exception {
        TestSupport.signIn("reader@example.com");
        // The channel-feed template carries two placeholders, which arrive as FEED_SID and
        // channelsid.
        Intent byChannel = open(URLConstants.SHARE_CHANNEL_FEED.replace("{feedsid}", "F7").replace("{channelsid}", "S1002"));
        assertEquals("F7", byChannel.getStringExtra("FEED_SID"));
        assertEquals("S1002", byChannel.getStringExtra("channelsid"));
        // Building the details activity only checks that it starts from this intent without
        // throwing.
        Robolectric.buildActivity(FeedsFullDetailsActivity.class, byChannel).setup();

        // The short-code template has one placeholder, forwarded as SHORT_CODE.
        Intent byCode = open(URLConstants.SHARE_FEED.replace("{SHORT_CODE}", "Q1x9"));
        assertEquals("Q1x9", byCode.getStringExtra("SHORT_CODE"));
        Robolectric.buildActivity(FeedsFullDetailsActivity.class, byCode).setup();
    }
}
