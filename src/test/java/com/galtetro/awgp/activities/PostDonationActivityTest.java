/*
 * Checks the appeal-posting screen for a user with no channels. It checks that the reason spinner
 * fills from the backend in a fixed order, that an empty post is refused, and that a post to a
 * channel the user does not belong to is refused while the screen stays open.
 */
package com.galtetro.awgp.activities;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.customview.ChannelCompletionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostDonationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // A fresh address for each run means the user has no channels, so any channel name typed
        // is not one of theirs.
        TestSupport.signIn("appeal" + System.nanoTime() + "@example.com");
    }

    @Test
    public void listsTheReasonsAndRefusesAnAppealWithoutOneOfMyChannels() throws Exception {
        PostDonationActivity post = Robolectric.buildActivity(PostDonationActivity.class).setup().get();
        final Spinner reasons = (Spinner) post.findViewById(R.id.donation_reason_spinner);
        // The reasons arrive from the backend, so the looper is idled until the spinner has an
        // adapter.
        TestSupport.idleMainUntil(() -> reasons.getAdapter() != null, 5000);
        SpinnerAdapter items = reasons.getAdapter();
        // The backend must list the reasons in this order; other tests select them by index (2 is
        // Education).
        assertEquals("General|Tree plantation|Education|Disaster relief",
                items.getItem(0) + "|" + items.getItem(1) + "|" + items.getItem(2) + "|" + items.getItem(3));

        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals(post.getString(R.string.post_empty_message), ShadowToast.getTextOfLatestToast());
        ((ChannelCompletionView) post.findViewById(R.id.postTo_multiAutoComplete)).setText("Not my channel");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals(post.getString(R.string.WRONG_CHANNEL), ShadowToast.getTextOfLatestToast());
        // After a refusal the screen must stay open with its input kept.
        assertFalse(post.isFinishing());
    }
}
