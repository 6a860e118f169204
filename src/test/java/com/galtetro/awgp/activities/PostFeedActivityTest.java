/*
 * Robolectric tests that drive the post screen against the stub backend. Each test signs a user
 * in, creates channels for that user and opens PostFeedActivity with a plain or share intent. It
 * then ticks channels in the "view all" dialog, types text, taps Post, and reads the stored feed
 * rows back with posted(). Calls must come in order: open waits for the channel list before
 * pickChannels can tick rows, and saveRoles runs the home screen first so stored roles are in
 * place before a share intent opens the screen. CommonUtils.mImage_Paths_list is static state
 * shared with the activity, so setUp empties it.
 */
package com.galtetro.awgp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.customview.ChannelCompletionView;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostFeedActivityTest {

    /**
     * Stub service handle from TestSupport.backend(); StandInFeeds and posted() read and change
     * its channels, members and feeds.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Emptied before each test so a path count, as in the image test, reflects only what that
        // test's intent added.
        CommonUtils.mImage_Paths_list.clear();
    }

    /** Starts the post screen and waits for the user's channels to load. */
    static PostFeedActivity open(Intent intent) throws Exception {
        final PostFeedActivity post = Robolectric.buildActivity(PostFeedActivity.class, intent).setup().get();
        final ChannelCompletionView to = (ChannelCompletionView) post.findViewById(R.id.postTo_multiAutoComplete);
        // Polls the main looper for up to 5000 ms until the "to" field has an adapter, the sign
        // used here that the user's channels arrived; ticking rows earlier would find no list.
        TestSupport.idleMainUntil(() -> to.getAdapter() != null, 5000);
        return post;
    }

    /** Ticks the channels at these positions in the "view all" list and confirms. */
    static void pickChannels(PostFeedActivity post, int... positions) {
        post.findViewById(R.id.viewall_txt).performClick();
        // The dialog that "view all" just opened is taken as the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int position : positions) {
            // Positions follow the dialog list's order, e.g. 0 and 1 tick both channels the first
            // test creates; with a null convertView each row is built fresh before its check box
            // is clicked.
            View row = adapter.getView(position, null, dialog.getListView());
            row.findViewById(R.id.check_select).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the positive button run, so the chosen channels are applied
        // before text is written or Post is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Fills the body field that the Post action reads.
     */
    static void write(PostFeedActivity post, String text) {
        ((EditText) post.findViewById(R.id.something_edt)).setText(text);
    }

    /** The rows of the newest feed the customer posted, by channel sid. */
    static Map<String, Map<String, Object>> posted(BackendServer backend, String customerSid) {
        // Walks every stored row in the backend's order and keeps only this customer's rows. Each
        // change of feed sid restarts the map, so what is left belongs to the last feed in that
        // order, keyed by the channel sid under ownerInfoDTO. For example, rows f1/ch1, f2/ch1,
        // f2/ch2 give {ch1: f2, ch2: f2}. The result is empty if the customer has posted nothing.
        Map<String, Map<String, Object>> rows = new HashMap<>();
        String feedSid = null;
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (customerSid.equals(row.get("createdBy"))) {
                if (!row.get("sid").equals(feedSid)) {
                    rows.clear();
                    feedSid = (String) row.get("sid");
                }
                // One row a channel: a channel named twice would show the feed twice there.
                assertEquals(null, rows.put((String) ((Map<?, ?>) row.get("ownerInfoDTO")).get("sid"), row));
            }
        }
        return rows;
    }

    @Test
    public void textPostLandsInEachChosenChannel() throws Exception {
        String sid = TestSupport.signIn("poster@example.com");
        // The returned channel sids are the keys posted() uses, so each channel's row can be
        // checked by name.
        String admin = StandInFeeds.channel(backend, "Poster Admin", sid, "A");
        String poster = StandInFeeds.channel(backend, "Poster Content", sid, "CP");
        PostFeedActivity post = open(new Intent());
        pickChannels(post, 0, 1);
        write(post, "Hello two channels");
        shadowOf(post).clickMenuItem(R.id.action_post);
        // The screen finishes only after a successful post; waiting for that keeps the assertions
        // after the backend reply.
        TestSupport.idleMainUntil(() -> post.isFinishing(), 5000);

        assertEquals(post.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        // On success the screen hands over to the feeds list.
        assertEquals(FeedsActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        Map<String, Map<String, Object>> rows = posted(backend, sid);
        // Two rows with the same summary means one feed reached both ticked channels.
        assertEquals(2, rows.size());
        assertEquals("Hello two channels", rows.get(admin).get("summary"));
        assertEquals("Hello two channels", rows.get(poster).get("summary"));
        assertEquals("T", rows.get(admin).get("feedType"));
    }

    @Test
    public void noChannelOrNoTextIsRefusedAndAFailedPostCanBeSentAgain() throws Exception {
        String sid = TestSupport.signIn("retry@example.com");
        String channel = StandInFeeds.channel(backend, "Retry Channel", sid, "A");
        PostFeedActivity post = open(new Intent());
        write(post, "Some words");
        // No channel is ticked yet, so the channel check refuses the post even though there is
        // text.
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals(post.getString(R.string.post_empty_message), ShadowToast.getTextOfLatestToast());

        pickChannels(post, 0);
        // Whitespace alone counts as no text, giving the separate post_empty_message_desc toast.
        write(post, "  ");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals(post.getString(R.string.post_empty_message_desc), ShadowToast.getTextOfLatestToast());

        // Made a plain user after the list loaded: the service refuses the post.
        StandInFeeds.member(backend, channel, sid, "U");
        write(post, "Second try works");
        shadowOf(post).clickMenuItem(R.id.action_post);
        // The refusal toast names the channel, so waiting for its name marks the reply.
        TestSupport.idleMainUntil(() -> ShadowToast.getTextOfLatestToast().contains("Retry Channel"), 5000);
        assertEquals("You may not post to the channel Retry Channel", ShadowToast.getTextOfLatestToast());
        // A refused post leaves no row behind.
        assertTrue(posted(backend, sid).isEmpty());

        StandInFeeds.member(backend, channel, sid, "A");
        // The same screen, with its text and channel still in place, posts once the role is
        // restored.
        shadowOf(post).clickMenuItem(R.id.action_post);
        TestSupport.idleMainUntil(() -> post.isFinishing(), 5000);
        assertEquals("Second try works", posted(backend, sid).get(channel).get("summary"));

        // Offline the post is not sent, and Post can be tapped again.
        PostFeedActivity offline = open(new Intent());
        pickChannels(offline, 0);
        write(offline, "Sent later");
        MediaActivityTest.offline();
        // The action view is clicked directly here rather than through the menu item, so its
        // enabled state can be read afterwards.
        offline.findViewById(R.id.action_post).performClick();
        assertEquals(offline.getString(R.string.NO_INTERNET), ShadowToast.getTextOfLatestToast());
        // Runs anything posted after the refusal before checking that Post can be tapped again.
        shadowOf(offline.getMainLooper()).idle();
        assertTrue(offline.findViewById(R.id.action_post).isEnabled());
    }

    @Test
    public void imagesSharedFromAnotherAppArePostedThroughTheUpload() throws Exception {
        String sid = TestSupport.signIn("images@example.com");
        String channel = StandInFeeds.channel(backend, "Image Channel", sid, "O");
        // nanoTime makes the folder unique per run, so files from an earlier run cannot mix in.
        File dir = new File(System.getProperty("java.io.tmpdir"), "jfeeds-share-" + System.nanoTime());
        dir.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file's bytes are distinct, e.g. "picture one.jpg", so uploaded data can be
                // matched back to its file.
                out.write(("picture " + name).getBytes(StandardCharsets.UTF_8));
            }
            uris.add(Uri.fromFile(file));
        }
        // Stores roles as a non-plain user first; the share path checks them, as the last test
        // shows with a plain user.
        saveRoles(false);
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        PostFeedActivity post = open(share);
        // Both shared URIs become image paths as soon as the screen opens.
        assertEquals(2, CommonUtils.mImage_Paths_list.size());
        pickChannels(post, 0);
        write(post, "Two pictures");
        // Refused once (no longer a poster there): the retry still posts both pictures.
        StandInFeeds.member(backend, channel, sid, "U");
        shadowOf(post).clickMenuItem(R.id.action_post);
        // String.valueOf turns a missing toast into "null", so contains() cannot throw before the
        // first toast; the longer wait allows for the uploads.
        TestSupport.idleMainUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Image Channel"), 10000);
        StandInFeeds.member(backend, channel, sid, "O");
        shadowOf(post).clickMenuItem(R.id.action_post);
        TestSupport.idleMainUntil(() -> post.isFinishing(), 10000);

        assertEquals(post.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> row = posted(backend, sid).get(channel);
        assertEquals("I", row.get("feedType"));
        // The image feed's content is a JSON string holding the uploaded URLs.
        Map<?, ?> content = new org.codehaus.jackson.map.ObjectMapper().readValue((String) row.get("content"), Map.class);
        List<?> urls = (List<?>) content.get("imageUrls");
        assertEquals(2, urls.size());
        List<String> stored = new ArrayList<>();
        for (Object url : urls) {
            String key = ((String) url).substring(((String) url).lastIndexOf('/') + 1);
            byte[] data = StandInFeeds.uploaded(backend, key);
            assertNotNull(url + " uploaded", data);
            stored.add(new String(data, StandardCharsets.UTF_8));
        }
        // Both files' bytes must be present, in either order.
        assertTrue(stored.contains("picture one.jpg") && stored.contains("picture two.jpg"));
    }

    @Test
    public void sharedTextFillsTheNewPostButAPlainUserMayNotPost() throws Exception {
        String sid = TestSupport.signIn("sharer@example.com");
        String channel = StandInFeeds.channel(backend, "Sharer Channel", sid, "A");
        saveRoles(false);
        // The leading and trailing spaces check that shared text is trimmed into the post field.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " Look at this ");
        PostFeedActivity post = open(share);
        assertEquals("Look at this", ((EditText) post.findViewById(R.id.something_edt)).getText().toString());

        StandInFeeds.member(backend, channel, sid, "U");
        saveRoles(true);
        // Built without open(): this screen finishes during setup, so no channel list is awaited.
        PostFeedActivity refused = Robolectric.buildActivity(PostFeedActivity.class, share).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.you_dont_have_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The user's channels and roles as the home screen stores them when it opens. */
    public static void saveRoles(boolean plainUser) throws Exception {
        // Opening the home screen is what stores the channels and roles in preferences.
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // A stored value equal to its own key name is treated as not yet written; the wait also
        // needs CommonUtils.isUser() to match plainUser.
        TestSupport.idleMainUntil(() -> !"CHANNEL_ROLE".equals(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "CHANNEL_ROLE"))
                && CommonUtils.isUser() == plainUser, 5000);
        // Finished so the home screen does not stay running beside the next screen under test.
        home.finish();
    }
}
