/*
 * Drives the channel profile screen end to end. A row in a channels tab is clicked to capture the
 * intent it starts, and the profile activity is built from that intent. The feeds list's header is
 * then bound by hand so its follow or unfollow button can be pressed. Results are checked against
 * the backend through ChannelCalls, and against the services started on the application, whose
 * extras carry the channel sid under "SUBSCRIPTION" or "UNSUBSCRIPTION". setUp prepares the
 * backend before each test, and each test signs in before it opens any screen.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.holders.UserRecyclerHeaderViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelProfileDisplayActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** Taps the row of the channel in a channels tab; returns the screen it starts. */
    static Intent tapRow(ChannelsActivity activity, ListView list, String name) {
        // Every row whose NotificationGroupDTO name matches is clicked, on a row view freshly
        // built by getView with no recycled view. A name that matches no row clicks nothing, so
        // the returned intent is then whatever start was already queued, or null.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((NotificationGroupDTO) adapter.getItem(i)).getName())) {
                adapter.getView(i, null, list).performClick();
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The header row as the list binds it. */
    static UserRecyclerHeaderViewHolder header(RecyclerView feeds) {
        RecyclerView.Adapter adapter = feeds.getAdapter();
        // Creates and binds position 0 directly through the adapter, with the view type the
        // adapter reports for it, instead of relying on laid-out children; the cast fails if
        // position 0 is not a header holder.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(feeds, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return (UserRecyclerHeaderViewHolder) holder;
    }

    @Test
    public void followerSeesPublishedFeedsAndUnfollowsFromTheHeader() throws Exception {
        String me = TestSupport.signIn("profile@example.com");
        // Without this, the getNextStartedService call at the end would return a sign-in service
        // instead of the unsubscription.
        shadowOf(RuntimeEnvironment.application).clearStartedServices(); // the sign-in's topic subscriptions
        String owner = ChannelCalls.customer("profile-owner@example.com");
        String channel = ChannelCalls.channel(owner, "Profile Chan", "Pu");
        ChannelCalls.follow(channel, me);
        // Three feeds with different statuses are stored. The count of 3 asserted below is the
        // header plus the two PUBLISHED ones, so the SUBMITTED feed is not listed. Compare the
        // browse test, where a channel with no feeds gives a count of 1.
        StandInFeeds.feed(TestSupport.backend(), channel, "PUBLISHED", "Profile first", System.currentTimeMillis());
        StandInFeeds.feed(TestSupport.backend(), channel, "PUBLISHED_WA", "Profile second", System.currentTimeMillis());
        StandInFeeds.feed(TestSupport.backend(), channel, "SUBMITTED", "Profile waiting", System.currentTimeMillis());
        ChannelsActivity channels = ChannelsActivityTest.open();
        ChannelsActivityTest.waitFor(channels, 2, "Profile Chan");

        // Section 2 is the subscriptions tab, so the started intent must mark its origin as
        // MY_CHANNEL_SUBSCRIPTIONS.
        Intent open = tapRow(channels, ChannelsActivityTest.tab(channels, 2), "Profile Chan");
        assertEquals("MY_CHANNEL_SUBSCRIPTIONS", open.getStringExtra("From"));
        ChannelProfileDisplayActivity activity = Robolectric.buildActivity(ChannelProfileDisplayActivity.class, open).setup().get();
        RecyclerView feeds = (RecyclerView) activity.findViewById(R.id.profile_feeds_recyclerview);
        // Feeds arrive asynchronously; the main looper is idled until the list holds them, or 5000
        // ms pass.
        TestSupport.idleMainUntil(() -> feeds.getAdapter().getItemCount() == 3, 5000);

        assertEquals(3, feeds.getAdapter().getItemCount());
        UserRecyclerHeaderViewHolder header = header(feeds);
        assertEquals("Profile Chan", header.nameTxt.getText().toString());
        assertEquals(activity.getString(R.string.unfollow), header.actionBtn.getText().toString());
        // The unfollow finishes the activity at once, but the service start comes later.
        // peekNextStartedService waits for it without consuming it, leaving it for the final
        // assertion.
        header.actionBtn.performClick();
        assertTrue(activity.isFinishing());
        TestSupport.idleMainUntil(() -> shadowOf(RuntimeEnvironment.application).peekNextStartedService() != null, 5000);
        assertFalse(ChannelCalls.myChannels(me).contains(channel));
        assertEquals(channel, shadowOf(RuntimeEnvironment.application).getNextStartedService().getStringExtra("UNSUBSCRIPTION"));
    }

    @Test
    public void browsingUserFollowsFromTheHeader() throws Exception {
        String me = TestSupport.signIn("profile-browse@example.com");
        String owner = ChannelCalls.customer("profile-browse-owner@example.com");
        String channel = ChannelCalls.channel(owner, "Profile Browse", "Pu");
        ChannelsActivity channels = ChannelsActivityTest.open();
        // A channel the user neither owns nor follows appears under section 3, the browse tab.
        ChannelsActivityTest.waitFor(channels, 3, "Profile Browse");

        Intent open = tapRow(channels, ChannelsActivityTest.tab(channels, 3), "Profile Browse");
        ChannelProfileDisplayActivity activity = Robolectric.buildActivity(ChannelProfileDisplayActivity.class, open).setup().get();
        RecyclerView feeds = (RecyclerView) activity.findViewById(R.id.profile_feeds_recyclerview);
        assertEquals(1, feeds.getAdapter().getItemCount());
        UserRecyclerHeaderViewHolder header = header(feeds);
        assertEquals(activity.getString(R.string.follow), header.actionBtn.getText().toString());
        header.actionBtn.performClick();
        // The backend call can throw while the follow is still pending; the exception counts as
        // "not yet" so polling goes on.
        TestSupport.idleMainUntil(() -> {
            try {
                return ChannelCalls.myChannels(me).contains(channel);
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        assertTrue(ChannelCalls.myChannels(me).contains(channel));
        // The channels activity opened earlier must refresh on its own, moving the channel from
        // browse to subscriptions within 2000 ms.
        TestSupport.idleMainUntil(() -> ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 2)).contains("Profile Browse"), 2000);
        assertTrue(ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 2)).contains("Profile Browse"));
        assertFalse(ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 3)).contains("Profile Browse"));
    }
}
