/*
 * Tests the feed approval list on a channel admin's profile screen, and keeps helpers that
 * FeedsNotificationAdapterTest reuses. row finds a feed's stored record in the backend, text reads
 * a view's text, and reject drives the reject dialog through its empty-reason refusal. The test
 * makes a channel with two submitted feeds. It finds that channel's group among the MY_CHANNELS
 * preference saved after PostFeedActivityTest.saveRoles, and opens the profile on it. A count card
 * heads the list, followed by the feeds newest first. Approving one marks it PUBLISHED and hides
 * its buttons; rejecting the other removes its card and stores the reason. The count card's
 * wording follows each change.
 */
package com.galtetro.awgp.adaptors;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.AdminChannelProfileActivity;
import com.galtetro.awgp.activities.FeedsActivityTest;
import com.galtetro.awgp.activities.PostFeedActivityTest;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.PreferencesUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdminChannelFeedsAdapterTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Linear search over the backend's feed rows. Returns null when no row has that sid, and
     * callers that call get on the result would then throw NullPointerException.
     */
    static Map<String, Object> row(BackendServer backend, String feedSid) {
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (row.get("sid").equals(feedSid)) {
                return row;
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Rejects the card's feed: an empty reason is refused, then the reason is given. */
    static void reject(View card, String reason) {
        // Clicking the cancel button opens the reject dialog. Confirming with an empty reason is
        // refused with a toast, and the test asserts that before typing the reason.
        card.findViewById(R.id.feeds_cancel_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reason_is_madatory), ShadowToast.getTextOfLatestToast());
        // The reason field is the first child of the dialog's custom view container.
        EditText edit = (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        edit.setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theChannelAdminTabApprovesOneFeedAndRejectsAnotherAndTheCountFollows() throws Exception {
        String sid = TestSupport.signIn("reviewer@example.com");
        String channel = StandInFeeds.channel(backend, "Review Channel", sid, "A");
        // The older feed is dated 20 s ago and the newer one 10 s ago, which fixes their order on
        // screen.
        String older = StandInFeeds.feed(backend, channel, "SUBMITTED", "Needs a look one", System.currentTimeMillis() - 20000);
        String newer = StandInFeeds.feed(backend, channel, "SUBMITTED", "Needs a look two", System.currentTimeMillis() - 10000);
        PostFeedActivityTest.saveRoles(false);
        List<NotificationGroupDTO> mine = new ObjectMapper().readValue(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "MY_CHANNELS"),
                new TypeReference<List<NotificationGroupDTO>>() {
                });
        NotificationGroupDTO group = null;
        // Keeps the last group whose sid matches. group stays null if the channel is missing from
        // the saved list.
        for (NotificationGroupDTO g : mine) {
            if (g.getSid().equals(channel)) {
                group = g;
            }
        }
        AdminChannelProfileActivity profile = Robolectric.buildActivity(AdminChannelProfileActivity.class,
                new Intent().putExtra("GROUP_INFO", group)).setup().get();
        // The list view appears only after the profile builds its feed section, so the test waits
        // for it first.
        TestSupport.idleMainUntil(() -> profile.findViewById(R.id.admin_feeds_recyclerview) != null, 5000);
        final RecyclerView list = (RecyclerView) profile.findViewById(R.id.admin_feeds_recyclerview);
        // Waits for three cards, the count card and two feeds, with the count card's text already
        // starting with "2".
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == 3
                && text(FeedsActivityTest.card(list, 0), R.id.plain_text_card_textview).startsWith("2"), 5000);
        assertEquals("2 feeds are waiting for your approval", text(FeedsActivityTest.card(list, 0), R.id.plain_text_card_textview));
        // Newest first: card 1 is the newer feed and card 2 the older.
        assertEquals("Needs a look two", text(FeedsActivityTest.card(list, 1), R.id.desc));

        FeedsActivityTest.card(list, 1).findViewById(R.id.feeds_approve_btn).performClick();
        // The first wait checks the backend's status. The second waits for the approved card to
        // hide its approve/reject buttons while staying in the list.
        TestSupport.idleMainUntil(() -> "PUBLISHED".equals(row(backend, newer).get("feedReviewStatus")), 5000);
        TestSupport.idleMainUntil(() -> FeedsActivityTest.card(list, 1).findViewById(R.id.feeds_approvel_layout).getVisibility() == View.GONE, 5000);
        // The wording changes with the count: "2 feeds are", "1 feed is", and "No feeds are" at
        // zero.
        assertEquals("1 feed is waiting for your approval", text(FeedsActivityTest.card(list, 0), R.id.plain_text_card_textview));

        reject(FeedsActivityTest.card(list, 2), "Off topic");
        // The rejected card is removed, leaving the count card and the approved feed.
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == 2, 5000);
        assertEquals("REJECTED", row(backend, older).get("feedReviewStatus"));
        assertEquals("Off topic", row(backend, older).get("comment"));
        assertEquals("No feeds are waiting for your approval", text(FeedsActivityTest.card(list, 0), R.id.plain_text_card_textview));
    }
}
