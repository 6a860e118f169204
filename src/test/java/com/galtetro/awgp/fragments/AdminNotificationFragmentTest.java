/*
 * Drives the notification screens for join requests and invitations against the backend from
 * TestSupport and the server calls in ChannelCalls. notificationsFromDrawer opens the
 * notifications entry in the ChannelsActivity drawer and returns the started intent; the tests
 * expect the admin screen for a channel owner and the user screen otherwise. list finds a tab's
 * ListView by its fragment's section_number, rows renders each entry as name/customerSid, and
 * click taps a button on the row matching such a string. Each test then checks the list, the
 * user's channels and the backend's records after one accept and one reject.
 */
package com.galtetro.awgp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.AdminNotificationActivity;
import com.galtetro.awgp.activities.ChannelsActivity;
import com.galtetro.awgp.activities.UserNotificationActivity;
import com.galtetro.awgp.dto.NotificationGroupDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminNotificationFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** Opens the notifications from the channels screen's drawer; returns the screen started. */
    static Intent notificationsFromDrawer() throws Exception {
        // Roles are stored before the channels screen is built, so its drawer acts on the current
        // user's roles.
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        NavigationView nav = (NavigationView) channels.findViewById(R.id.nav_view);
        channels.onNavigationItemSelected(nav.getMenu().findItem(R.id.notification));
        Intent next;
        // Skips started intents with no component and returns the first one naming a component, or
        // null once none is left.
        do {
            next = shadowOf(channels).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    static ListView list(AppCompatActivity activity, int section) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart by their section_number argument: these tests read tab 2
            // for join requests and tab 3 for invitations.
            if (f instanceof AdminNotificationFragment && f.getArguments().getInt("section_number") == section) {
                return (ListView) f.getView().findViewById(R.id.channels_notification_listview);
            }
        }
        // A section with no matching fragment fails the test.
        throw new AssertionError("no tab " + section);
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            NotificationGroupDTO dto = (NotificationGroupDTO) adapter.getItem(i);
            // Each row string is the channel name, a slash, then the customer sid; click matches
            // on the same form.
            rows.add(dto.getName() + "/" + dto.getCustomerSid());
        }
        return rows;
    }

    static void click(ListView list, String row, int button) {
        // The row must be present, since indexOf gives -1 otherwise; getView builds a new row view
        // for that position and its button is clicked.
        View view = list.getAdapter().getView(rows(list).indexOf(row), null, list);
        view.findViewById(button).performClick();
    }

    /**
     * The user owns a channel that two other customers ask to join; the owner accepts the first
     * request and declines the second.
     */
    @Test
    public void ownerApprovesOneJoinRequestAndRejectsAnother() throws Exception {
        String me = TestSupport.signIn("approver@example.com");
        String first = ChannelCalls.customer("approve-first@example.com");
        String second = ChannelCalls.customer("approve-second@example.com");
        String channel = ChannelCalls.channel(me, "Approve Chan", "Pur");
        ChannelCalls.request(channel, first);
        ChannelCalls.request(channel, second);

        Intent next = notificationsFromDrawer();
        assertEquals(AdminNotificationActivity.class.getName(), next.getComponent().getClassName());
        AdminNotificationActivity activity = Robolectric.buildActivity(AdminNotificationActivity.class, next).setup().get();
        ListView requests = list(activity, 2);
        TestSupport.idleMainUntil(() -> rows(requests).size() == 2, 5000);
        // Requests are listed in the order they were made, each under the requester's sid.
        assertEquals(Arrays.asList("Approve Chan/" + first, "Approve Chan/" + second), rows(requests));

        click(requests, "Approve Chan/" + first, R.id.approve_icon);
        // Each click should remove its row once the server answers, so the test waits for the
        // count to drop before the next click.
        TestSupport.idleMainUntil(() -> rows(requests).size() == 1, 5000);
        click(requests, "Approve Chan/" + second, R.id.cancel_btn);
        TestSupport.idleMainUntil(() -> rows(requests).isEmpty(), 5000);

        assertTrue(rows(requests).isEmpty());
        assertTrue(ChannelCalls.myChannels(first).contains(channel));
        assertFalse(ChannelCalls.myChannels(second).contains(channel));
        // The declined customer's channel browse page must show that request as REJECTED.
        String browse = ChannelCalls.call("GET", "/chatservice/chat/channel/customer/" + second + "/project/AWGP/page/0/limit/10", null);
        assertTrue(browse.contains("\"requestStatus\":\"REJECTED\""));
    }

    /**
     * Another customer invites the user into one channel with role A and another with role U; the
     * user accepts the first and rejects the second.
     */
    @Test
    public void invitedUserAcceptsOneInviteAndRejectsAnother() throws Exception {
        String me = TestSupport.signIn("invited@example.com");
        shadowOf(RuntimeEnvironment.application).clearStartedServices(); // the sign-in's topic subscriptions
        String owner = ChannelCalls.customer("invited-owner@example.com");
        String adminChannel = ChannelCalls.channel(owner, "Invited As Admin", "Pu");
        String userChannel = ChannelCalls.channel(owner, "Invited As User", "Pr");
        ChannelCalls.invite(adminChannel, owner, me, "A");
        ChannelCalls.invite(userChannel, owner, me, "U");

        Intent next = notificationsFromDrawer();
        assertEquals(UserNotificationActivity.class.getName(), next.getComponent().getClassName());
        UserNotificationActivity activity = Robolectric.buildActivity(UserNotificationActivity.class, next).setup().get();
        ListView invites = list(activity, 3);
        TestSupport.idleMainUntil(() -> rows(invites).size() == 2, 5000);
        // Invitation rows carry the invited user's own sid as customerSid.
        assertEquals(Arrays.asList("Invited As Admin/" + me, "Invited As User/" + me), rows(invites));

        click(invites, "Invited As Admin/" + me, R.id.approve_icon);
        TestSupport.idleMainUntil(() -> rows(invites).size() == 1, 5000);
        click(invites, "Invited As User/" + me, R.id.cancel_btn);
        TestSupport.idleMainUntil(() -> rows(invites).isEmpty(), 5000);

        assertTrue(rows(invites).isEmpty());
        // Matches the quoted sid field, so the sid appearing elsewhere in the reply cannot pass
        // the check.
        assertTrue(ChannelCalls.myChannels(me).contains("\"sid\":\"" + adminChannel + "\""));
        assertFalse(ChannelCalls.myChannels(me).contains(userChannel));
        // Accepting starts a service whose SUBSCRIPTION extra names the accepted channel; clearing
        // earlier services above makes it the next one.
        assertEquals(adminChannel, shadowOf(RuntimeEnvironment.application).getNextStartedService().getStringExtra("SUBSCRIPTION"));
        assertEquals("[]", ChannelCalls.invites(me));
        // The accepted admin role counts at once: the Channels screen has My channels.
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0, 5000);
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        // Counts the pages of the container pager; 3 is the count with My channels included.
        assertEquals(3, ((ViewPager) channels.findViewById(R.id.container)).getAdapter().getCount());
    }
}
