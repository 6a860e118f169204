/*
 * Tests the feeds tab of the admin notification screen. It lists submitted feeds from every
 * channel the signed-in user was given, one card each, newest first, with no count card. The test
 * makes two channels with different letters and one feed in each, then approves one card and
 * rejects the other. Each action removes its card and the backend records PUBLISHED or REJECTED
 * with the reason. It reuses the helpers from AdminChannelFeedsAdapterTest and FeedsActivityTest.
 */
package com.galtetro.awgp.adaptors;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.AdminNotificationActivity;
import com.galtetro.awgp.activities.FeedsActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedsNotificationAdapterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void theNotificationsFeedsTabListsEveryChannelsSubmittedFeedsToApproveOrReject() throws Exception {
        String sid = TestSupport.signIn("inbox-admin@example.com");
        String one = StandInFeeds.channel(backend, "Inbox One", sid, "A");
        // The second channel is made with "O" rather than "A", and its feed is still listed.
        String two = StandInFeeds.channel(backend, "Inbox Two", sid, "O");
        String first = StandInFeeds.feed(backend, one, "SUBMITTED", "Waiting in one", System.currentTimeMillis() - 20000);
        String second = StandInFeeds.feed(backend, two, "SUBMITTED", "Waiting in two", System.currentTimeMillis() - 10000);
        AdminNotificationActivity notifications = Robolectric.buildActivity(AdminNotificationActivity.class).setup().get();
        TestSupport.idleMainUntil(() -> notifications.findViewById(R.id.channels_notification_recyclerview) != null, 5000);
        final RecyclerView list = (RecyclerView) notifications.findViewById(R.id.channels_notification_recyclerview);
        // Two cards for two feeds, since this list has no count card.
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == 2, 5000);
        // Card 0 is the newer feed, from the second channel. A card's title is its channel's name,
        // so card 1 shows the first channel.
        assertEquals("Waiting in two", AdminChannelFeedsAdapterTest.text(FeedsActivityTest.card(list, 0), R.id.desc));
        assertEquals("Inbox One", AdminChannelFeedsAdapterTest.text(FeedsActivityTest.card(list, 1), R.id.title));

        assertEquals(View.VISIBLE, FeedsActivityTest.card(list, 0).findViewById(R.id.feeds_approvel_layout).getVisibility());
        // Here an approved card leaves the list, unlike on the profile screen, where it stays with
        // its buttons hidden.
        FeedsActivityTest.card(list, 0).findViewById(R.id.feeds_approve_btn).performClick();
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == 1, 5000);
        assertEquals("PUBLISHED", AdminChannelFeedsAdapterTest.row(backend, second).get("feedReviewStatus"));

        // Only the older feed is left, at card 0, and it is rejected with a reason that the
        // backend stores as its comment.
        AdminChannelFeedsAdapterTest.reject(FeedsActivityTest.card(list, 0), "Not for this channel");
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == 0, 5000);
        assertEquals("REJECTED", AdminChannelFeedsAdapterTest.row(backend, first).get("feedReviewStatus"));
        assertEquals("Not for this channel", AdminChannelFeedsAdapterTest.row(backend, first).get("comment"));
    }
}
