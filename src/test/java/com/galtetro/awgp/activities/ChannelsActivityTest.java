/*
 * Tests for the channels screen, plus static helpers that the other activity tests reuse. The
 * helpers find each tab's ListView among the support fragments by their "section_number" argument
 * and read row names or row buttons through the list adapter. open() builds the activity, pages to
 * the last tab and waits until tabs 2 and 3 have adapters; waitFor then idles until a given name
 * is listed. Tests set up channels and follows through ChannelCalls, click row buttons, and check
 * the backend, the tab lists, toasts and started services.
 */
package com.galtetro.awgp.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.dto.NotificationGroupDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** The names a tab's list shows. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null-adapter guard returns an empty list before a tab's data arrives, so polling
        // predicates can call this early.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((NotificationGroupDTO) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** The list of the tab with this section number (1 my channels, 2 subscriptions, 3 browse). */
    static ListView tab(ChannelsActivity activity, int section) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when it has arguments, the wanted section and a view. Browse
            // uses its own list id, while sections 1 and 2 share my_channels_list. The
            // AssertionError below is what open() catches while fragments are still being created.
            if (f.getArguments() != null && f.getArguments().getInt("section_number") == section && f.getView() != null) {
                View list = f.getView().findViewById(section == 3 ? R.id.channels_browse_new_list : R.id.my_channels_list);
                return (ListView) list;
            }
        }
        throw new AssertionError("no tab " + section);
    }

    /** The action button of the row showing this channel, as the list shows it. */
    static Button button(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((NotificationGroupDTO) adapter.getItem(i)).getName())) {
                // Returns the button of the first matching row only, built on a fresh row view.
                return (Button) adapter.getView(i, null, list).findViewById(R.id.action_btn);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Runs the replies until the tab lists the channel. */
    static void waitFor(ChannelsActivity activity, int section, String name) throws Exception {
        // tab() throws if the section has no fragment yet, and that error is not caught here, so
        // call this only after open().
        TestSupport.idleMainUntil(() -> tab(activity, section).getAdapter() != null && names(tab(activity, section)).contains(name), 5000);
    }

    static ChannelsActivity open() throws Exception {
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        // AssertionError from tab() means the fragment is not ready yet; it turns into false so
        // the wait continues up to 5000 ms.
        TestSupport.idleMainUntil(() -> {
            try {
                return tab(activity, 3).getAdapter() != null && tab(activity, 2).getAdapter() != null;
            } catch (AssertionError e) {
                return false;
            }
        }, 5000);
        return activity;
    }

    @Test
    public void tabsListMyChannelsSubscriptionsAndChannelsToBrowse() throws Exception {
        String me = TestSupport.signIn("tabs@example.com");
        String other = ChannelCalls.customer("tabs-other@example.com");
        ChannelCalls.channel(me, "Tabs Own One", "Pu");
        ChannelCalls.channel(me, "Tabs Own Two", "Pur");
        ChannelCalls.follow(ChannelCalls.channel(other, "Tabs Followed One", "Pu"), me);
        ChannelCalls.follow(ChannelCalls.channel(other, "Tabs Followed Two", "Pu"), me);
        ChannelCalls.channel(other, "Tabs Private", "Pr");
        ChannelCalls.channel(other, "Tabs New Public", "Pu");
        ChannelCalls.channel(other, "Tabs New Restricted", "Pur");
        // The pager's tab count follows the roles stored here. This user owns channels and gets 3
        // tabs, while the plain user in the next test gets 2.
        ChannelCalls.storeRoles(RuntimeEnvironment.application);

        ChannelsActivity activity = open();
        waitFor(activity, 1, "Tabs Own One");
        waitFor(activity, 2, "Tabs Followed One");
        waitFor(activity, 3, "Tabs New Public");

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(Arrays.asList("Tabs Own One", "Tabs Own Two"), names(tab(activity, 1)));
        // The sign-in subscribed the user to the default channel.
        assertEquals(Arrays.asList("AWGP News", "Tabs Followed One", "Tabs Followed Two"), names(tab(activity, 2)));
        // Only the first two browse entries are pinned, with the restricted one before the public
        // one. The private channel and the user's own channel must be absent altogether.
        assertEquals(Arrays.asList("Tabs New Restricted", "Tabs New Public"), names(tab(activity, 3)).subList(0, 2));
        assertFalse(names(tab(activity, 3)).contains("Tabs Private"));
        assertFalse(names(tab(activity, 3)).contains("Tabs Own One"));
    }

    @Test
    public void plainUserGetsSubscriptionsAndBrowseOnly() throws Exception {
        TestSupport.signIn("tabs-plain@example.com");
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        // open() is not used because it waits for a third tab, which this user never gets.
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.multiple_actions).getVisibility());
    }

    @Test
    public void followTwoPublicChannelsThenUnfollowOne() throws Exception {
        String me = TestSupport.signIn("follow@example.com");
        String other = ChannelCalls.customer("follow-other@example.com");
        String first = ChannelCalls.channel(other, "Follow First", "Pu");
        String second = ChannelCalls.channel(other, "Follow Second", "Pu");
        ChannelsActivity activity = open();
        waitFor(activity, 3, "Follow First");
        Application app = RuntimeEnvironment.application;

        // Both follows are clicked back to back, before either reply is processed.
        button(tab(activity, 3), "Follow First").performClick();
        button(tab(activity, 3), "Follow Second").performClick();
        List<String> topics = new ArrayList<>();
        TestSupport.idleMainUntil(() -> {
            // Each poll drains every started service, since the two subscriptions can arrive on
            // separate polls. Their SUBSCRIPTION extras are collected until both sids are present.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                topics.add(i.getStringExtra("SUBSCRIPTION"));
            }
            return topics.containsAll(Arrays.asList(first, second));
        }, 5000);

        assertTrue(ChannelCalls.myChannels(me).contains(first));
        assertTrue(ChannelCalls.myChannels(me).contains(second));
        assertEquals("Subscribed Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(names(tab(activity, 2)).containsAll(Arrays.asList("Follow First", "Follow Second")));
        assertFalse(names(tab(activity, 3)).contains("Follow First"));
        assertTrue(topics.containsAll(Arrays.asList(first, second)));

        // Once followed, the row in the subscriptions tab offers unfollow.
        assertEquals(activity.getString(R.string.unfollow), button(tab(activity, 2), "Follow First").getText().toString());
        button(tab(activity, 2), "Follow First").performClick();
        TestSupport.idleMainUntil(() -> !names(tab(activity, 2)).contains("Follow First"), 5000);

        assertFalse(ChannelCalls.myChannels(me).contains(first));
        assertTrue(ChannelCalls.myChannels(me).contains(second));
        assertEquals(Arrays.asList("AWGP News", "Follow Second"), names(tab(activity, 2)));
        assertTrue(names(tab(activity, 3)).contains("Follow First"));
        // The earlier loop drained the subscription services, so the next queued service is the
        // unsubscription for the first channel.
        assertEquals(first, shadowOf(app).getNextStartedService().getStringExtra("UNSUBSCRIPTION"));
    }

    @Test
    public void askToJoinTwoRestrictedChannels() throws Exception {
        String me = TestSupport.signIn("ask@example.com");
        String owner = ChannelCalls.customer("ask-owner@example.com");
        String first = ChannelCalls.channel(owner, "Ask First", "Pur");
        String second = ChannelCalls.channel(owner, "Ask Second", "Pur");
        ChannelsActivity activity = open();
        waitFor(activity, 3, "Ask First");

        // The reference is kept because getView builds a new row each time; the polled text is
        // read from the very button that was clicked.
        Button firstButton = button(tab(activity, 3), "Ask First");
        firstButton.performClick();
        button(tab(activity, 3), "Ask Second").performClick();
        TestSupport.idleMainUntil(() -> activity.getString(R.string.requested).equals(firstButton.getText().toString()), 5000);

        assertEquals(activity.getString(R.string.requested), firstButton.getText().toString());
        assertEquals(activity.getString(R.string.requested_successfully), ShadowToast.getTextOfLatestToast());
        // The owner sees both requests; the user is not a member before an approval.
        assertTrue(ChannelCalls.call("GET", "/chatservice/chat/channel/" + first + "/owner/" + owner + "/1/0", null).contains(me));
        assertTrue(ChannelCalls.call("GET", "/chatservice/chat/channel/" + second + "/owner/" + owner + "/1/0", null).contains(me));
        assertFalse(ChannelCalls.myChannels(me).contains(first));
    }
}
