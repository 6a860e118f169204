package com.galtetro.awgp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;
import com.galtetro.awgp.customview.ChannelCompletionView;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.helper.CommonUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDonationAppealFlowTest {

    @Test
    public void appealPostedToTwoChannelsShowsACardThatOpensTheFormForIt() throws Exception {
        BackendServer backend = TestSupport.backend();
        // Empties the local feeds table, so the home list below shows only the row this test
        // posts.
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("delete from feeds");
        CommonUtils.UPDATE_FLAG = false;
        String sid = TestSupport.signIn("appealflow@example.com");
        // Creates two channels for the user with the roles O and A; both must accept the post for
        // two rows to be stored.
        StandInFeeds.channel(backend, "Appeal One", sid, "O");
        StandInFeeds.channel(backend, "Appeal Two", sid, "A");

        PostDonationActivity post = Robolectric.buildActivity(PostDonationActivity.class).setup().get();
        final Spinner reasons = (Spinner) post.findViewById(R.id.donation_reason_spinner);
        final ChannelCompletionView to = (ChannelCompletionView) post.findViewById(R.id.postTo_multiAutoComplete);
        // Both the reason spinner and the channel field fill from the backend, so the looper is
        // idled until both have adapters.
        TestSupport.idleMainUntil(() -> reasons.getAdapter() != null && to.getAdapter() != null, 5000);
        // Index 2 in the reason order General, Tree plantation, Education, Disaster relief is
        // Education, which the form is expected to show at the end.
        reasons.setSelection(2);
        post.findViewById(R.id.viewall_txt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int position = 0; position < 2; position++) {
            // Each getView call with no view to reuse builds a fresh row, and clicking its check
            // box ticks the first and second channels in the dialog.
            adapter.getView(position, null, dialog.getListView()).findViewById(R.id.check_select).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the channels confirmed in the dialog reach the channel field
        // before the text is typed and the post is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.widget.EditText) post.findViewById(R.id.something_edt)).setText("Help the school");
        shadowOf(post).clickMenuItem(R.id.action_post);
        // The screen finishes only after the backend accepts the post, so the test waits for
        // isFinishing before counting rows.
        TestSupport.idleMainUntil(() -> post.isFinishing(), 5000);
        assertEquals(2, StandInFeeds.rows(backend).size()); // one row for each channel chosen, once

        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.feeds_recyclerview);
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) >= 1, 5000);
        View card = FeedsActivityTest.card(list, 0);
        card.findViewById(R.id.donate_btn).performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        // Skips any started intents until the one for the donation form, including intents that
        // carry no component.
        while (form.getComponent() == null || !form.getComponent().getClassName().equals(DonateOnlineActivity.class.getName())) {
            form = shadowOf(home).getNextStartedActivity();
        }
        DonateOnlineActivity donate = Robolectric.buildActivity(DonateOnlineActivity.class, form).setup().get();
        Spinner fixed = (Spinner) donate.findViewById(R.id.spinnerDonationReason);
        // The form takes its reason from the appeal: Education is selected and the spinner is
        // disabled, so it cannot be changed.
        assertEquals("Education", fixed.getSelectedItem());
        assertFalse(fixed.isEnabled());
    }

    @Test
    public void anAppealRefusedOnceIsPostedAgainWithAnotherReason() throws Exception {
        BackendServer backend = TestSupport.backend();
        String sid = TestSupport.signIn("appealagain@example.com");
        // The returned channel id is used below to change this user's role in the channel.
        String channel = StandInFeeds.channel(backend, "Appeal Again", sid, "A");

        PostDonationActivity post = Robolectric.buildActivity(PostDonationActivity.class).setup().get();
        final Spinner reasons = (Spinner) post.findViewById(R.id.donation_reason_spinner);
        final ChannelCompletionView to = (ChannelCompletionView) post.findViewById(R.id.postTo_multiAutoComplete);
        TestSupport.idleMainUntil(() -> reasons.getAdapter() != null && to.getAdapter() != null, 5000);
        post.findViewById(R.id.viewall_txt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only the first row in the dialog is ticked, so the post targets just the Appeal Again
        // channel.
        dialog.getListView().getAdapter().getView(0, null, dialog.getListView()).findViewById(R.id.check_select).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.widget.EditText) post.findViewById(R.id.something_edt)).setText("Help the school");

        // The owner made the user a plain member meanwhile: the first post is refused.
        StandInFeeds.member(backend, channel, sid, "U");
        // Education is chosen for the attempt that is refused; the stored row checked at the end
        // must not carry it.
        reasons.setSelection(2);
        shadowOf(post).clickMenuItem(R.id.action_post);
        // Waits for the backend's answer before reading the refusal toast, because the refusal
        // text comes back from the service.
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0, 5000);
        assertEquals("You may not post to the channel Appeal Again", ShadowToast.getTextOfLatestToast());

        // An admin again, the user picks another reason and posts from the same screen.
        StandInFeeds.member(backend, channel, sid, "A");
        // Index 1 is Tree plantation; the single stored row must carry this reason, which shows
        // that the refused attempt left nothing behind.
        reasons.setSelection(1);
        shadowOf(post).clickMenuItem(R.id.action_post);
        TestSupport.idleMainUntil(() -> post.isFinishing(), 5000);
        assertEquals(1, StandInFeeds.rows(backend).size());
        // The content field is JSON, read back into ContentDTO to get at the donation type's first
        // detail.
        ContentDTO content = new ObjectMapper().readValue((String) StandInFeeds.rows(backend).get(0).get("content"), ContentDTO.class);
        assertEquals("Tree plantation", content.getPostFeedDonationDto().getDonationTypeDTO().getDonationTypeHasDetail().get(0).getDetail());
    }
}
