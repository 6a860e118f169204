package com.galtetro.awgp.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.helper.CommonUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.FeedRoutes;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuruCharanomeActivityTest {

    /**
     * Typed as the summary and then expected word for word on the full-details screen at the end.
     */
    static final String LETTER = "Pranam. A letter long enough to be cut on its card in the inbox, so that it opens in full view from there.";

    /** Stands in for the device's media store: the camera's picture is this file. */
    public static class CameraRoll extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself, so the test can hand it
         * the path only through the class.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing and only returns a row uri under the given one, so every later query
            // answers with the same single row.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever uri, projection or selection is asked for, the answer is one row whose DATA
            // column holds the test's picture path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Nothing is ever stored, so delete and update report that no rows changed.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept so the test can read back the feed rows and uploads that the screens stored.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    @Test
    public void aUserWritesWithAPictureAndOnlyTheSuperAdminReadsTheInbox() throws Exception {
        // The returned value is matched against each row's createdBy field below to find this
        // writer's letter.
        String writer = TestSupport.signIn("devotee@example.com");
        // The nanoTime suffix gives each run its own temp file name, so earlier runs leave nothing
        // in the way.
        File picture = new File(System.getProperty("java.io.tmpdir"), "jfeeds-camera-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("camera picture".getBytes("UTF-8"));
        }
        // The path is set first and the provider is registered after, under "media", the media
        // store's authority.
        CameraRoll.picture = picture.getPath();
        Robolectric.setupContentProvider(CameraRoll.class, "media");

        GuruCharanomeActivity write = Robolectric.buildActivity(GuruCharanomeActivity.class).setup().get();
        EditText summary = (EditText) write.findViewById(R.id.gc_feed_summary);
        // A summary of spaces only must count as empty and raise the summary-required toast.
        summary.setText("   ");
        shadowOf(write).clickMenuItem(R.id.action_send_feed);
        assertEquals(write.getString(R.string.PLEASE_PROVIDE_FEED_SUMMARY), ShadowToast.getTextOfLatestToast());

        shadowOf(write).clickMenuItem(R.id.action_upload_image);
        // The camera intent is only recorded, not run; the result is then delivered by hand with
        // no data, and the single thumbnail row counted next shows that one picture was attached.
        Intent camera = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((LinearLayout) write.findViewById(R.id.gc_img_linear_below_view)).getChildCount());
        summary.setText(LETTER);
        shadowOf(write).clickMenuItem(R.id.action_send_feed);
        // Sending is finished only once the backend answers, so the main looper is idled until the
        // toast reads "success", for at most 10000 ms.
        TestSupport.idleMainUntil(() -> "success".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(FeedsActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> letter = null;
        // Scans every stored row; if the writer has several, the last one in row order is kept.
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (writer.equals(row.get("createdBy"))) {
                letter = row;
            }
        }
        assertEquals(StandInFeeds.channelNamed(backend, "GuruCharanome"), FeedRoutes.channelOf(letter));
        assertEquals("I", letter.get("feedType"));
        // The content field is a JSON string; the last path segment of its first imageUrls entry
        // is the upload name looked up next.
        String url = (String) ((List<?>) new ObjectMapper().readValue((String) letter.get("content"), Map.class).get("imageUrls")).get(0);
        assertNotNull(StandInFeeds.uploaded(backend, url.substring(url.lastIndexOf('/') + 1)));

        // The writer may not read the inbox: the refusal shows.
        Robolectric.buildActivity(FeedsActivity.class, new Intent().putExtra("GURUCHARANOME", true)).setup();
        TestSupport.idleMainUntil(() -> "Only the super admin reads GuruCharanome".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Only the super admin reads GuruCharanome", ShadowToast.getTextOfLatestToast());

        // Switches the session to the admin before the inbox is opened again with the same extra.
        TestSupport.signIn("admin@example.com");
        FeedsActivity inbox = Robolectric.buildActivity(FeedsActivity.class, new Intent().putExtra("GURUCHARANOME", true)).setup().get();
        final RecyclerView list = (RecyclerView) inbox.findViewById(R.id.feeds_recyclerview);
        // Cards arrive only after the backend answers, so the looper is idled until the list has
        // at least one.
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) > 0, 5000);
        // The expected card title is "devotee", which is the writer's address before the @.
        assertEquals("devotee", FeedsActivityTest.cardText(list, 0, R.id.title));
        FeedsActivityTest.card(list, 0).findViewById(R.id.desc).performClick();
        // The open is read from the application's shadow rather than the inbox's, which is where
        // the card's start is recorded.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedsFullDetailsActivity full = Robolectric.buildActivity(FeedsFullDetailsActivity.class, open).setup().get();
        assertEquals(LETTER, FeedsFullDetailsActivityTest.text(full, R.id.desc));
        assertEquals("devotee", FeedsFullDetailsActivityTest.text(full, R.id.title));
    }
}
