package com.galtetro.awgp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.ListCursor;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.fragments.ChannelsFragment;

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

import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminChannelProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** Opens the channel's admin screen as the signed-in user, from the my-channels list. */
    static AdminChannelProfileActivity open(String me, String channelName) throws Exception {
        // The roles are stored after each test has arranged its channels and grants, so the stored
        // channels and roles include them.
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        // The channel travels as the GROUP_INFO extra, and the From extra is set to MyChannelList.
        Intent intent = new Intent(RuntimeEnvironment.application, AdminChannelProfileActivity.class)
                .putExtra("GROUP_INFO", CreateChannelActivityTest.channel(me, channelName)).putExtra("From", "MyChannelList");
        // setup() takes the activity through create, start and resume, so its fragments exist and
        // their first requests are sent before the test waits.
        return Robolectric.buildActivity(AdminChannelProfileActivity.class, intent).setup().get();
    }

    /**
     * In these tests section 0 shows the waiting-feeds count, 1 the admins, 2 the content
     * providers and 3 the followers and join requests.
     */
    static View tab(Activity activity, int section) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // A fragment whose view is not created yet is passed over, which is why tests call
            // showTab before reading a far tab.
            if (f instanceof ChannelsFragment && f.getArguments().getInt("section_number") == section && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + section);
    }

    /**
     * Unlike tab, this matches even without a view, so a picked contact can be handed to the
     * fragment's onActivityResult directly.
     */
    static ChannelsFragment fragment(Activity activity, int section) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ChannelsFragment && f.getArguments().getInt("section_number") == section) {
                return (ChannelsFragment) f;
            }
        }
        throw new AssertionError("no tab " + section);
    }

    /** The customer sids a list shows, in order. */
    static List<String> customers(ListView list) {
        List<String> sids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list, so a wait condition can poll a list that has not
        // loaded yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            sids.add(((NotificationGroupDTO) adapter.getItem(i)).getCustomerSid());
        }
        return sids;
    }

    static View row(ListView list, String customerSid) {
        List<String> sids = customers(list);
        // Builds a new row view from the adapter, with no view to reuse, instead of reading a
        // drawn child; the sid must be in the list, or the index is -1.
        return list.getAdapter().getView(sids.indexOf(customerSid), null, list);
    }

    static void showTab(Activity activity, int section) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(section);
        // Idling runs the page change and whatever it posts, so the fragment for that section has
        // a view before the test reads it.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void ownerSeesAdminsProvidersFollowersAndWaitingFeedsAndRemovesAnAdmin() throws Exception {
        String me = TestSupport.signIn("manage@example.com");
        String admin1 = ChannelCalls.customer("manage-admin1@example.com");
        String admin2 = ChannelCalls.customer("manage-admin2@example.com");
        String provider = ChannelCalls.customer("manage-cp@example.com");
        String follower1 = ChannelCalls.customer("manage-f1@example.com");
        String follower2 = ChannelCalls.customer("manage-f2@example.com");
        String invited = ChannelCalls.customer("manage-invited@example.com");
        String channel = ChannelCalls.channel(me, "Manage Chan", "Pu");
        ChannelCalls.grant(channel, me, admin1, "A");
        ChannelCalls.grant(channel, me, admin2, "A");
        ChannelCalls.grant(channel, me, provider, "CP");
        ChannelCalls.follow(channel, follower1);
        ChannelCalls.follow(channel, follower2);
        // This invite is left unanswered, so the invited customer appears as an open invite, not a
        // member.
        ChannelCalls.invite(channel, me, invited, "U");
        StandInFeeds.feed(TestSupport.backend(), channel, "SUBMITTED", "Waiting one", System.currentTimeMillis());
        StandInFeeds.feed(TestSupport.backend(), channel, "SUBMITTED", "Waiting two", System.currentTimeMillis());
        // Two SUBMITTED feeds and one PUBLISHED one: the waiting count must come out as 2, leaving
        // out the published feed.
        StandInFeeds.feed(TestSupport.backend(), channel, "PUBLISHED", "Out already", System.currentTimeMillis());

        AdminChannelProfileActivity activity = open(me, "Manage Chan");
        ListView admins = (ListView) tab(activity, 1).findViewById(R.id.admins_listView);
        TextView waiting = (TextView) tab(activity, 0).findViewById(R.id.plain_text_card_textview);
        // The admins list and the waiting count fill from separate replies, so the wait covers
        // both.
        TestSupport.idleMainUntil(() -> customers(admins).size() == 3 && waiting.getText().toString().contains("2"), 5000);

        assertEquals(String.format(activity.getString(R.string.feed_approval_count_text), 2), waiting.getText().toString());
        assertEquals(Arrays.asList(me, admin1, admin2), customers(admins));
        assertEquals(activity.getString(R.string.YOU), ((TextView) row(admins, me).findViewById(R.id.person_name)).getText().toString());
        // The owner's own row shows YOU and has no remove button.
        assertEquals(View.GONE, row(admins, me).findViewById(R.id.cancel_btn).getVisibility());
        row(admins, admin1).findViewById(R.id.cancel_btn).performClick();
        TestSupport.idleMainUntil(() -> customers(admins).size() == 2, 5000);

        assertEquals(Arrays.asList(me, admin2), customers(admins));
        assertFalse(ChannelCalls.call("GET", "/chatservice/chat/channel/" + channel, null).contains(admin1));
        // The removed admin keeps the channel with the follower role U.
        assertTrue(ChannelCalls.myChannels(admin1).contains("\"customerRole\":\"U\""));

        showTab(activity, 3);
        ListView providers = (ListView) tab(activity, 2).findViewById(R.id.admins_listView);
        ListView followers = (ListView) tab(activity, 3).findViewById(R.id.people_invited_listView);
        // Providers and followers load in their own tabs; four followers are follower1, follower2,
        // the demoted admin1 and the pending invite.
        TestSupport.idleMainUntil(() -> customers(providers).contains(provider) && customers(followers).size() == 4, 5000);

        assertTrue(customers(providers).contains(provider));
        // Only the first four rows are compared, in the order the followers list shows them.
        assertEquals(Arrays.asList(follower2, follower1, admin1, invited), new ArrayList<>(customers(followers)).subList(0, 4));
        // Only a pending invite's row shows the invite-cancel button; a follower's row does not.
        assertEquals(View.VISIBLE, row(followers, invited).findViewById(R.id.invite_cancel_btn).getVisibility());
        assertEquals(View.GONE, row(followers, follower1).findViewById(R.id.invite_cancel_btn).getVisibility());
        assertEquals(activity.getString(R.string.channels_joined_users, 4),
                ((TextView) tab(activity, 3).findViewById(R.id.joined_followers)).getText().toString());

        row(followers, invited).findViewById(R.id.invite_cancel_btn).performClick();
        TestSupport.idleMainUntil(() -> !customers(followers).contains(invited), 5000);
        assertFalse(customers(followers).contains(invited));
        assertEquals("[]", ChannelCalls.invites(invited));
    }

    @Test
    public void anAdminWhoOwnsAnotherChannelCannotRemoveAdminsHere() throws Exception {
        // Here the signed-in user is an admin, not the owner, of the channel opened, although they
        // own another channel.
        String me = TestSupport.signIn("notowner@example.com");
        String owner = ChannelCalls.customer("notowner-owner@example.com");
        String other = ChannelCalls.customer("notowner-admin@example.com");
        ChannelCalls.channel(me, "Notowner Mine", "Pu");
        String channel = ChannelCalls.channel(owner, "Notowner Theirs", "Pu");
        ChannelCalls.grant(channel, owner, me, "A");
        ChannelCalls.grant(channel, owner, other, "A");

        AdminChannelProfileActivity activity = open(me, "Notowner Theirs");
        ListView admins = (ListView) tab(activity, 1).findViewById(R.id.admins_listView);
        TestSupport.idleMainUntil(() -> customers(admins).size() == 3, 5000);

        // The signed-in admin is listed first, then the owner and the other admin.
        assertEquals(Arrays.asList(me, owner, other), customers(admins));
        // Not being this channel's owner, the signed-in admin gets no remove button on another
        // admin's row.
        assertEquals(View.GONE, row(admins, other).findViewById(R.id.cancel_btn).getVisibility());
    }

    /** Picks a contact that has only these e-mail addresses, as the contact picker hands it back. */
    static void pickContact(Activity activity, ChannelsFragment fragment, int requestCode, String... emails) {
        // The lookup URI is built from the first address's hash, so different picks get different
        // URIs.
        Uri picked = Uri.parse("content://com.android.contacts/contacts/lookup/" + emails[0].hashCode());
        String[][] rows = new String[emails.length][];
        for (int i = 0; i < emails.length; i++) {
            rows[i] = new String[]{emails[i]};
        }
        // Each query the pick leads to gets its own cursor: the contact with id 7, its display
        // name, no phone numbers and one e-mail row per address given.
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI,
                new ListCursor(new String[]{"_id"}, new String[]{"7"}));
        shadowOf(activity.getContentResolver()).setCursor(picked,
                new ListCursor(new String[]{"_id", ContactsContract.Contacts.DISPLAY_NAME}, new String[]{"7", "Picked"}));
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new ListCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}));
        shadowOf(activity.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new ListCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA}, rows));
        // The pick's result is handed straight to the fragment with the given request code and the
        // picked URI as data.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void inviteContactsAsAdminAndFollower() throws Exception {
        String me = TestSupport.signIn("inviter@example.com");
        String admin = ChannelCalls.customer("invitee-admin@example.com");
        String follower = ChannelCalls.customer("invitee-follower@example.com");
        String channel = ChannelCalls.channel(me, "Invite Chan", "Pur");
        AdminChannelProfileActivity activity = open(me, "Invite Chan");
        // Opening the screen asks for READ_CONTACTS, which the contact pick needs.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_CONTACTS));

        tab(activity, 1).findViewById(R.id.plain_text_card_textview_layout).performClick();
        // Tapping the admins tab's card starts a pick activity for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        pickContact(activity, fragment(activity, 1), 96600, "invitee-admin@example.com");
        TestSupport.idleMainUntil(() -> activity.getString(R.string.invitation_sent_succesfully).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(activity.getString(R.string.invitation_sent_succesfully), ShadowToast.getTextOfLatestToast());

        showTab(activity, 3);
        pickContact(activity, fragment(activity, 3), 85500, "invitee-follower@example.com");
        // A second toast means the follower invite's reply has been handled as well.
        TestSupport.idleMainUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
        // A pick on the admins tab invites with role A, one on the followers tab with role U.
        assertTrue(ChannelCalls.invites(admin).contains("\"customerRole\":\"A\""));
        assertTrue(ChannelCalls.invites(follower).contains("\"customerRole\":\"U\""));

        // Clearing the toasts lets the next wait see only the toast this pick causes.
        ShadowToast.reset();
        pickContact(activity, fragment(activity, 3), 85500, "nobody-here@example.com");
        TestSupport.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.user_is_not_awgp_number), ShadowToast.getTextOfLatestToast());
        pickContact(activity, fragment(activity, 3), 85500, "invitee-follower@example.com");
        // Waits for a toast other than the unknown-user one, since the text expected next differs
        // from it.
        TestSupport.idleMainUntil(() -> !activity.getString(R.string.user_is_not_awgp_number).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Inviting the same follower again is turned down with this text.
        assertEquals("This user is already invited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerApprovesAndRejectsRequestsInTheFollowersTab() throws Exception {
        String me = TestSupport.signIn("tab-approver@example.com");
        String first = ChannelCalls.customer("tab-first@example.com");
        String second = ChannelCalls.customer("tab-second@example.com");
        String channel = ChannelCalls.channel(me, "Tab Requests", "Pur");
        // Both join requests go in before the screen opens, so its requests list starts with them
        // in the order sent.
        ChannelCalls.request(channel, first);
        ChannelCalls.request(channel, second);
        AdminChannelProfileActivity activity = open(me, "Tab Requests");
        showTab(activity, 3);
        ListView requests = (ListView) tab(activity, 3).findViewById(R.id.new_request_listview);
        TestSupport.idleMainUntil(() -> customers(requests).size() == 2, 5000);
        assertEquals(Arrays.asList(first, second), customers(requests));
        // The new-requests section is shown while any request is open.
        assertEquals(View.VISIBLE, tab(activity, 3).findViewById(R.id.new_requests).getVisibility());

        row(requests, first).findViewById(R.id.approve_icon).performClick();
        // Each click waits for its own reply before the next row is clicked.
        TestSupport.idleMainUntil(() -> customers(requests).size() == 1, 5000);
        row(requests, second).findViewById(R.id.cancel_btn).performClick();
        TestSupport.idleMainUntil(() -> customers(requests).isEmpty(), 5000);

        // With no request left the section is hidden again.
        assertEquals(View.GONE, tab(activity, 3).findViewById(R.id.new_requests).getVisibility());
        // Only the approved request counts as a joined follower, giving 1.
        assertEquals(activity.getString(R.string.channels_joined_users, 1),
                ((TextView) tab(activity, 3).findViewById(R.id.joined_followers)).getText().toString());
        assertTrue(ChannelCalls.myChannels(first).contains(channel));
        // The rejected customer does not get the channel among their channels.
        assertFalse(ChannelCalls.myChannels(second).contains(channel));
    }

    @Test
    public void ownerApprovesOneRequestAndRejectsAnotherBeforeTheRepliesCome() throws Exception {
        String me = TestSupport.signIn("quick-approver@example.com");
        String first = ChannelCalls.customer("quick-first@example.com");
        String second = ChannelCalls.customer("quick-second@example.com");
        String channel = ChannelCalls.channel(me, "Quick Requests", "Pur");
        ChannelCalls.request(channel, first);
        ChannelCalls.request(channel, second);
        AdminChannelProfileActivity activity = open(me, "Quick Requests");
        showTab(activity, 3);
        ListView requests = (ListView) tab(activity, 3).findViewById(R.id.new_request_listview);
        TestSupport.idleMainUntil(() -> customers(requests).size() == 2, 5000);

        // Both clicks go before either reply; each reply takes away its own row.
        row(requests, first).findViewById(R.id.approve_icon).performClick();
        row(requests, second).findViewById(R.id.cancel_btn).performClick();
        // Waiting for no pending requests as well means both replies were handled, not just that
        // the rows left the list.
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0 && customers(requests).isEmpty(), 5000);

        assertEquals(Arrays.asList(), customers(requests));
        assertEquals(activity.getString(R.string.channels_joined_users, 1),
                ((TextView) tab(activity, 3).findViewById(R.id.joined_followers)).getText().toString());
        assertTrue(ChannelCalls.myChannels(first).contains(channel));
        // The approval and the rejection end the same as when each reply came before the next
        // click.
        assertFalse(ChannelCalls.myChannels(second).contains(channel));
    }
}
