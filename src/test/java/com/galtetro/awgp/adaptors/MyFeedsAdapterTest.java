/*
 * Drives the feed list cards and the full-view screen under Robolectric against the backend from
 * TestSupport, and checks that likes and shares reach the backend's feed rows. Each test seeds
 * channels and feeds through StandInFeeds, builds FeedsActivity with home, waits for the expected
 * number of cards, then clicks views on those cards. The helpers likes and likeText read the count
 * the backend holds and the count a card shows, so each click is checked on both sides.
 * reshareInto walks the two dialogs that reposting opens and blocks until the success toast
 * appears.
 */
package com.galtetro.awgp.adaptors;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.FeedsActivityTest;
import com.galtetro.awgp.activities.FeedsFullDetailsActivity;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.helper.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendServer;
import stub.backend.FeedRoutes;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFeedsAdapterTest {

    /**
     * Used as the description of the feed whose card is clicked to start FeedsFullDetailsActivity,
     * and as the summary that every repost must carry in the second test.
     */
    static final String LONG = "A long feed that runs on past the hundred characters a card shows, so its card offers to open it in full view.";

    /**
     * Set fresh in setUp; likes reads the backend's feed rows through it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Clears feeds cached in the app database so home sees only the feeds this test seeds;
        // otherwise the exact card count that home waits for might never match.
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("delete from feeds");
    }

    /**
     * Scans every backend feed row for the given sid and returns its likesCount, or -1 when no row
     * matches, so a wait for 0 or 1 stays false for a feed the backend lacks.
     */
    static int likes(BackendServer backend, String feedSid) {
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (row.get("sid").equals(feedSid)) {
                return (Integer) row.get("likesCount");
            }
        }
        return -1;
    }

    /**
     * Reads the like count text of one card, as the user sees it.
     */
    static String likeText(View card) {
        return ((TextView) card.findViewById(R.id.like_text)).getText().toString();
    }

    /**
     * Runs FeedsActivity through its full setup, then idles the main looper for up to 5000 ms
     * until the list holds exactly the given number of cards.
     */
    static RecyclerView home(int cards) throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.feeds_recyclerview);
        TestSupport.idleMainUntil(() -> FeedsActivityTest.count(list) == cards, 5000);
        return list;
    }

    /**
     * Feeds are seeded 20 and 10 seconds in the past and card 0 is the newer one: a second click
     * on card 0 brings newer back to zero likes, while card 1's description opens the LONG feed,
     * which is older.
     */
    @Test
    public void likesAndUnlikesFromTheListAndTheFullViewAndTheCountFollows() throws Exception {
        String sid = TestSupport.signIn("liker@example.com");
        String channel = StandInFeeds.channel(backend, "Like Channel", sid, "U");
        final String older = StandInFeeds.feed(backend, channel, "PUBLISHED", LONG, System.currentTimeMillis() - 20000);
        final String newer = StandInFeeds.feed(backend, channel, "PUBLISHED", "Short one", System.currentTimeMillis() - 10000);
        RecyclerView list = home(2);

        FeedsActivityTest.card(list, 0).findViewById(R.id.like_layout).performClick();
        FeedsActivityTest.card(list, 1).findViewById(R.id.like_layout).performClick();
        // The card text changes on the click itself and is checked before the main looper is
        // idled; the backend counts are awaited only afterwards.
        assertEquals("1 likes", likeText(FeedsActivityTest.card(list, 0)));
        assertEquals("1 likes", likeText(FeedsActivityTest.card(list, 1)));
        TestSupport.idleMainUntil(() -> likes(backend, newer) == 1 && likes(backend, older) == 1, 5000);
        assertEquals(1, likes(backend, older));

        FeedsActivityTest.card(list, 0).findViewById(R.id.like_layout).performClick();
        // At zero likes the card shows the word Like rather than a count.
        assertEquals("Like", likeText(FeedsActivityTest.card(list, 0)));
        TestSupport.idleMainUntil(() -> likes(backend, newer) == 0, 5000);
        assertEquals(0, likes(backend, newer));

        // The long feed opens in full and shows the like given on its card.
        FeedsActivityTest.card(list, 1).findViewById(R.id.desc).performClick();
        // The description click starts the screen through an intent; building the activity from
        // that intent carries the feed and its like state over.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedsFullDetailsActivity full = Robolectric.buildActivity(FeedsFullDetailsActivity.class, open).setup().get();
        assertEquals(LONG, ((TextView) full.findViewById(R.id.desc)).getText().toString());
        assertEquals("1 likes", ((TextView) full.findViewById(R.id.like_text)).getText().toString());
        // Clicking here unlikes the same feed liked on card 1, so the backend count for older
        // falls from 1 to 0.
        full.findViewById(R.id.like_layout).performClick();
        assertEquals("Like", ((TextView) full.findViewById(R.id.like_text)).getText().toString());
        TestSupport.idleMainUntil(() -> likes(backend, older) == 0, 5000);
        assertEquals(0, likes(backend, older));
    }

    /**
     * The source channel is held with role U and the two target channels with roles A and O; the
     * reshare picker is expected to list exactly those two and not the source.
     */
    @Test
    public void sharesALinkToOtherAppsAndResharesIntoTwoOfMyChannels() throws Exception {
        String sid = TestSupport.signIn("resharer@example.com");
        String source = StandInFeeds.channel(backend, "Reshare Source", sid, "U");
        String mineOne = StandInFeeds.channel(backend, "Mine One", sid, "A");
        String mineTwo = StandInFeeds.channel(backend, "Mine Two", sid, "O");
        String feedSid = StandInFeeds.feed(backend, source, "PUBLISHED", LONG, System.currentTimeMillis() - 10000);
        // Registers one activity for plain-text ACTION_SEND so the share intent has an app to
        // resolve to; the test expects the send intent to name that package.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        RecyclerView list = home(1);
        // Waits until CommonUtils.isUser reports false before any share is tried.
        TestSupport.idleMainUntil(() -> !CommonUtils.isUser(), 5000);

        FeedsActivityTest.card(list, 0).findViewById(R.id.share_layout).performClick();
        // Item 1 of the share dialog shares a link to other apps; item 0, used in reshareInto,
        // reposts into the user's channels.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(RuntimeEnvironment.getApplication().getString(R.string.checkout_this_feed) + "\r\n"));
        // The link must end with the path segment followed by the shortUrl the backend stored for
        // this feed.
        assertTrue(link, link.endsWith("/sav/feed/" + StandInFeeds.rows(backend).stream()
                .filter(r -> r.get("sid").equals(feedSid)).findFirst().get().get("shortUrl")));

        FeedsActivityTest.card(list, 0).findViewById(R.id.share_layout).performClick();
        // Ticks both channels in one reshare, giving one repost in each.
        reshareInto(0, 1);
        // Twice more from the full view, one channel each time: each repost goes to its channel only.
        FeedsActivityTest.card(list, 0).findViewById(R.id.desc).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FeedsFullDetailsActivity full = Robolectric.buildActivity(FeedsFullDetailsActivity.class, open).setup().get();
        // Pass 0 ticks only the first channel and pass 1 only the second; with the reshare above,
        // mineOne ends with two copies and mineTwo with two.
        for (int channel = 0; channel < 2; channel++) {
            full.findViewById(R.id.share_layout).performClick();
            reshareInto(channel);
        }
        // Counts reposts per channel among rows created by the signed-in user; each must carry
        // LONG as summary, and a map size of 2 means no such row sits in the source channel.
        Map<String, Integer> copies = new HashMap<>();
        for (Map<String, Object> row : StandInFeeds.rows(backend)) {
            if (sid.equals(row.get("createdBy"))) {
                assertEquals(LONG, row.get("summary"));
                copies.merge(FeedRoutes.channelOf(row), 1, Integer::sum);
            }
        }
        assertEquals(2, (int) copies.get(mineOne));
        assertEquals(2, (int) copies.get(mineTwo));
        assertEquals(2, copies.size());
    }

    /** Picks "my channels" in the share dialog just opened, ticks these of my two channels and waits for the reply. */
    private static void reshareInto(int... channels) throws Exception {
        // Kept so the wait below can tell the channel picker apart from this dialog, since both
        // are read through getLatestAlertDialog.
        AlertDialog shareVia = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(shareVia).clickOnItem(0);
        // The picker may appear only after its channel list has loaded, so the wait checks for a
        // new dialog whose list uses MyChannelsListArrayAdapter.
        TestSupport.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shareVia
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() instanceof MyChannelsListArrayAdapter, 5000);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, pick.getListView().getAdapter().getCount());
        for (int i : channels) {
            // getView builds a fresh row for position i; clicking its check_select ticks that
            // channel.
            pick.getListView().getAdapter().getView(i, null, pick.getListView()).findViewById(R.id.check_select).performClick();
        }
        // Clears earlier toasts so the success toast of a previous reshare cannot end the wait
        // below at once.
        ShadowToast.reset();
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shared = RuntimeEnvironment.getApplication().getString(R.string.share_success);
        TestSupport.idleMainUntil(() -> shared.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
