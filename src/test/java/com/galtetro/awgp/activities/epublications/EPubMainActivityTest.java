/*
 * Tests the e-book screen, reached the way a user does: launcher, home screen, then "Books" in the
 * drawer. Tab 0 lists downloaded books with a Read button and tab 1 lists store books with a
 * Download button. Downloads go to the system DownloadManager, and the test plays the system's
 * part. completeDownload fetches the last request's URI into its destination file, sets its status
 * and broadcasts ACTION_DOWNLOAD_COMPLETE; the screen then moves the book across tabs. The tests
 * cover the store listing, the move to the library, opening the reader with a book's chapters,
 * fetching again a book whose file was deleted, and the failure and offline toasts. The books
 * field, the library table cleared in setUp and the shadow download manager's request count are
 * the state the tests share.
 */
package com.galtetro.awgp.activities.epublications;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.MediaActivityTest;
import com.galtetro.awgp.activities.SplashScreenActivity;
import com.galtetro.awgp.adaptors.BookSectionPagerAdapter;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.epub3reader.MainActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EPubMainActivityTest {

    /**
     * Set by openBooks. Every helper that reads tabs needs openBooks to have run first.
     */
    private EPubMainActivity books;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signIn("reader@example.com");
        // The database helper is one for the whole run: start each test with an empty library.
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("book_library", null, null);
    }

    /** The book screen from the app's start: launcher, home screen, drawer "Books". */
    private void openBooks() throws Exception {
        // Each step builds the next screen from the intent the previous one started: splash to
        // home screen, then the drawer's Books entry to the book screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        FeedsActivity feeds = Robolectric.buildActivity(FeedsActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((NavigationView) feeds.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.books_menu, 0);
        books = Robolectric.buildActivity(EPubMainActivity.class, shadowOf(feeds).getNextStartedActivity()).setup().get();
        // The store list arrives asynchronously, so the test waits up to 10 s for tab 1 to have
        // rows.
        TestSupport.idleMainUntil(() -> !rows(1).isEmpty(), 10000);
    }

    private View tab(int position) {
        ViewPager pager = (ViewPager) books.findViewById(R.id.login_pager);
        // Reaches the tab's fragment through the pager adapter by position and reads its view.
        return ((BookSectionPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** The rows a tab shows: each book's title and button label. */
    private List<String> rows(int position) {
        // Pending main-thread work is run first, so the rows reflect the latest adapter update.
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) tab(position).findViewById(R.id.epub_list);
        List<String> rows = new ArrayList<>();
        // The loop stops at once when the list is hidden. A tab that shows its empty card instead
        // of a list therefore reads as an empty list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads "title: button label", for example "Some Book: Download".
            rows.add(((TextView) row.findViewById(R.id.book_title)).getText() + ": " + ((Button) row.findViewById(R.id.downloadButton)).getText());
        }
        return rows;
    }

    /**
     * row counts visible children of the tab's list, so after a book leaves Browse New the next
     * store book becomes row 0.
     */
    private void click(int position, int row) {
        RecyclerView list = (RecyclerView) tab(position).findViewById(R.id.epub_list);
        list.getChildAt(row).findViewById(R.id.downloadButton).performClick();
    }

    /** Completes the last queued download as the system does: fetches it to its file and tells the app. */
    private DownloadManager.Request completeDownload(int status) throws Exception {
        // The code treats download ids as counting up from 0, so the last request has id count −
        // 1. After two enqueues the ids are 0 and 1 and this picks 1.
        long id = dm().getRequestCount() - 1;
        DownloadManager.Request request = dm().getRequest(id);
        // Only a successful download writes a file. A failed one leaves the destination empty.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
            }
        }
        // The status is set before the broadcast because the app's receiver reads it by the id in
        // the intent.
        shadowOf(request).setStatus(status);
        books.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        // On success the tabs are rebuilt: Browse New asks the store again.
        TestSupport.idleMainUntil(() -> !rows(1).isEmpty() || tab(1).findViewById(R.id.card_view).getVisibility() == View.VISIBLE, 10000);
        return request;
    }

    private static ShadowDownloadManager dm() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void browseNewListsTheStoreBooks() throws Exception {
        openBooks();
        List<Map<String, Object>> store = storeBooks();
        // Browse New lists the store's books in the order the store returns them, each offering
        // Download.
        assertEquals(store.get(0).get("name") + ": Download", rows(1).get(0));
        assertEquals(store.get(1).get("name") + ": Download", rows(1).get(1));
        // With nothing downloaded, My Library shows its card view.
        assertEquals(View.VISIBLE, tab(0).findViewById(R.id.card_view).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> storeBooks() throws Exception {
        // Reads the same book list the screen loads, straight from the store URL, as raw maps.
        return new ObjectMapper().readValue(new URL(URLConstants.GET_BOOKS), List.class);
    }

    @Test
    public void downloadedBooksMoveToMyLibraryWithRead() throws Exception {
        openBooks();
        List<Map<String, Object>> store = storeBooks();
        File downloads = books.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Each round taps row 0 of Browse New, because the book downloaded in the previous round
        // has left that tab. Round i therefore fetches store book i.
        for (int i = 0; i < 2; i++) {
            Map<String, Object> book = store.get(i);
            click(1, 0);
            DownloadManager.Request request = completeDownload(DownloadManager.STATUS_SUCCESSFUL);
            assertEquals(book.get("url"), shadowOf(request).getUri().toString());
            assertEquals(new File(downloads, book.get("sid") + ".epub").getPath(), shadowOf(request).getDestination().getPath());
            // The description is "sid@@false@@name" for a first download. The re-fetch test checks
            // for "@@true@@" instead.
            assertEquals(book.get("sid") + "@@false@@" + book.get("name"), shadowOf(request).getDescription());
        }
        // Exactly one request per book, and no extra fetch.
        assertEquals(2, dm().getRequestCount());
        assertEquals(store.get(0).get("name") + ": Read", rows(0).get(0));
        assertEquals(store.get(1).get("name") + ": Read", rows(0).get(1));
        // With every store book downloaded, Browse New hides its list and its card says there is
        // nothing new.
        assertTrue(rows(1).isEmpty());
        assertEquals(books.getString(R.string.no_browse_new),
                ((TextView) tab(1).findViewById(R.id.plain_text_card_textview)).getText().toString());
    }

    /** The next screen started, past the system's permission prompts. */
    private Intent nextScreen() {
        // Intents with no component are skipped. Null means no screen was started.
        Intent next = shadowOf(books).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(books).getNextStartedActivity();
        }
        return next;
    }

    /** The chapter titles the reader lists for the book it was started on. */
    private static List<String> chapters(Intent reader) {
        // Builds the reader from the intent and reads the chapter titles from its list adapter.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, reader).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.login_epub_chapters);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add((String) list.getAdapter().getItem(i));
        }
        return titles;
    }

    @Test
    public void readOpensTheBookInTheReaderAndAMissingFileIsFetchedAgain() throws Exception {
        openBooks();
        // Two books are downloaded. The second request is kept so its file can be deleted later.
        click(1, 0);
        completeDownload(DownloadManager.STATUS_SUCCESSFUL);
        click(1, 0);
        DownloadManager.Request second = completeDownload(DownloadManager.STATUS_SUCCESSFUL);

        click(0, 0);
        Intent reader = nextScreen();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        // These chapter titles come from the first book the test backend serves.
        assertEquals(Arrays.asList("Meaning", "Practice"), chapters(reader));
        click(0, 1);
        assertEquals(Arrays.asList("Morning", "Evening"), chapters(nextScreen()));

        // Once the second book's file is deleted, Read starts no screen and queues a new download.
        // That download has the same URI and a "@@true@@" description, and completing it opens the
        // reader on the same path.
        new File(shadowOf(second).getDestination().getPath()).delete();
        click(0, 1);
        assertEquals(null, nextScreen());
        DownloadManager.Request again = completeDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(shadowOf(second).getUri(), shadowOf(again).getUri());
        assertTrue(shadowOf(again).getDescription().toString().contains("@@true@@"));
        reader = nextScreen();
        assertEquals(shadowOf(second).getDestination().getPath(), reader.getStringExtra("bpath"));
        assertEquals(Arrays.asList("Morning", "Evening"), chapters(reader));
    }

    @Test
    public void downloadOfflineOrFailedSaysSo() throws Exception {
        openBooks();
        String failed = storeBooks().get(0).get("name").toString();
        click(1, 0);
        // A failed status writes no file, and the toast names the book that failed.
        completeDownload(DownloadManager.STATUS_FAILED);
        assertEquals(books.getString(R.string.login_book_download_failed, failed), ShadowToast.getTextOfLatestToast());

        // Once offline, the tap only shows a toast and queues nothing. The request count therefore
        // stays at 1, from the failed download.
        MediaActivityTest.offline();
        click(1, 0);
        assertEquals("you are in offline", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dm().getRequestCount());
    }
}
