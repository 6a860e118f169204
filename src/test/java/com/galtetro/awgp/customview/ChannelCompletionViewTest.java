/*
 * Checks which channels PostFeedActivity offers in its post-to field and that ticking channels in
 * the view-all dialog adds them as tokens. The test signs in, creates one owned, one granted and
 * one followed channel through ChannelCalls, stores the roles, then starts the activity. names
 * turns either adapter into a list of channel names, so the completion list and the dialog list
 * are compared in the same way.
 */
package com.galtetro.awgp.customview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.PostFeedActivity;
import com.galtetro.awgp.dto.NotificationGroupDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChannelCompletionViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        // A null adapter yields an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((NotificationGroupDTO) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void postToOffersTheChannelsTheUserMayPostToAndTakesTheTickedOnes() throws Exception {
        String me = TestSupport.signIn("poster@example.com");
        String owner = ChannelCalls.customer("poster-owner@example.com");
        ChannelCalls.channel(me, "Post Owned", "Pu");
        // The owner's channel becomes postable for the user only through the CP grant below; the
        // followed channel gets no grant and must stay out of both lists.
        String provided = ChannelCalls.channel(owner, "Post Provided", "Pu");
        ChannelCalls.grant(provided, owner, me, "CP");
        ChannelCalls.follow(ChannelCalls.channel(owner, "Post Followed", "Pu"), me);
        // Done before the activity is built; the list checks below expect the owned and granted
        // channels to appear.
        ChannelCalls.storeRoles(RuntimeEnvironment.application);

        PostFeedActivity activity = Robolectric.buildActivity(PostFeedActivity.class).setup().get();
        ChannelCompletionView postTo = (ChannelCompletionView) activity.findViewById(R.id.postTo_multiAutoComplete);
        // The completion adapter is set only after loading, so the test waits for it before
        // reading names.
        TestSupport.idleMainUntil(() -> postTo.getAdapter() != null, 5000);
        assertEquals(Arrays.asList("Post Owned", "Post Provided"), names(postTo.getAdapter()));

        activity.findViewById(R.id.viewall_txt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(Arrays.asList("Post Owned", "Post Provided"), names(list.getAdapter()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.check_select).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_select).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for at least two entries rather than exactly two, since a channel may be filed
        // more than once.
        TestSupport.idleMainUntil(() -> postTo.getObjects().size() >= 2, 2000);

        // The channels taken (PostFeedActivity.onTokenAdded files each token twice in getObjects).
        java.util.Set<String> tokens = new java.util.LinkedHashSet<>();
        // A LinkedHashSet drops repeated names and keeps the order in which tokens were added.
        for (Object token : postTo.getObjects()) {
            tokens.add(((NotificationGroupDTO) token).getName());
        }
        assertEquals(Arrays.asList("Post Owned", "Post Provided"), new ArrayList<>(tokens));
    }
}
