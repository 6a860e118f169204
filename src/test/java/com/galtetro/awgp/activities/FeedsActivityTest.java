/*
 * Robolectric tests of FeedsActivity's home list, its floating action menu and its daily update
 * check. Channels and feeds are seeded into the backend from TestSupport through StandInFeeds.
 * setUp empties the feeds table and clears CommonUtils.UPDATE_FLAG, so each test starts with no
 * cached feeds and no finished update check. The card helpers scroll to a position and lay the
 * list out at 480x800 so that card gets bound. The paging tests depend on binding the last card to
 * request the next page, then idle the main looper until the adapter count reaches the expected
 * size.
 */
package com.galtetro.awgp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.StandInFeeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // The helper is a single shared instance, so feeds cached by an earlier test would
        // otherwise still be in the table and would change what the cache-first assertions see.
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("delete from feeds");
        // UPDATE_FLAG is static and survives between tests. The update test waits for it to turn
        // true, so it must start false.
        CommonUtils.UPDATE_FLAG = false;
    }

    /** The card at this position, brought into view as the user scrolls to it. */
    public static View card(RecyclerView list, int position) {
        // Views in Robolectric get no size unless laid out, so the list is measured and laid out
        // explicitly. That makes the scroll take effect and binds the holder at this position. If
        // that position is still not bound, findViewHolderForAdapterPosition gives null and the
        // last line throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String cardText(RecyclerView list, int position, int id) {
        return ((TextView) card(list, position).findViewById(id)).getText().toString();
    }

    /** The text each card of the list shows in the view with this id, top to bottom. */
    static List<String> cards(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // count(list) is read again on each pass, so cards added while scrolling to the end are
        // read too.
        for (int i = 0; i < count(list); i++) {
            texts.add(cardText(list, i, id));
        }
        return texts;
    }

    public static int count(RecyclerView list) {
        // The adapter is null until the list gets its first data. Returning 0 then lets the
        // waiting lambdas poll from the moment the screen opens.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeListShowsTheCacheFirstThenNewerFeedsAndOlderPagesEachOnce() throws Exception {
        String sid = TestSupport.signIn("home@example.com");
        String channel = StandInFeeds.channel(backend, "Home News", sid, "U");
        // Feed i is dated start + i*1000, so Feed 24 is the newest and shows first, and Feed 0 is
        // the oldest.
        long start = System.currentTimeMillis() - 100000;
        for (int i = 0; i < 25; i++) {
            StandInFeeds.feed(backend, channel, "PUBLISHED", "Feed " + i, start + i * 1000);
        }

        FeedsActivity first = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) first.findViewById(R.id.feeds_recyclerview);
        // The first page holds 10 cards, Feed 24 down to Feed 15.
        TestSupport.idleMainUntil(() -> count(list) == 10, 5000);
        assertEquals("Feed 24", cardText(list, 0, R.id.desc));
        assertEquals("Home News", cardText(list, 0, R.id.title));
        // Binding card 9, the last one, brings the second page: 20 cards, the last being Feed 24 -
        // 19 = Feed 5.
        card(list, 9);
        TestSupport.idleMainUntil(() -> count(list) == 20, 5000);
        assertEquals("Feed 5", cardText(list, 19, R.id.desc));
        first.finish();

        // Newer than every cached feed, and added after the first screen has finished.
        StandInFeeds.feed(backend, channel, "PUBLISHED", "Fresh feed", System.currentTimeMillis());
        FeedsActivity again = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView cached = (RecyclerView) again.findViewById(R.id.feeds_recyclerview);
        // Checked straight after setup with no idling, so this card comes from the database cache
        // filled by the first screen.
        assertEquals("Feed 24", cardText(cached, 0, R.id.desc));
        final TextView banner = (TextView) again.findViewById(R.id.new_feed);
        TestSupport.idleMainUntil(() -> banner.getVisibility() == View.VISIBLE, 5000);
        // The banner shows the count of newer feeds, here 1, followed by the new_feed string.
        assertEquals("1 + " + again.getString(R.string.new_feed), banner.getText().toString());
        banner.performClick();
        assertEquals("Fresh feed", cardText(cached, 0, R.id.desc));
        // Binding position 10 loads the next page.
        card(cached, 10);
        // The next page comes from the cache at once, without waiting for the service.
        assertEquals(21, count(cached));
        // The 21 cards are Fresh feed followed by Feed 24 down to Feed 5, so index 20 is Feed 5.
        assertEquals("Feed 5", cardText(cached, 20, R.id.desc));
        // The service then adds the rest: 26 = Fresh feed + 25 seeded feeds. The set size shows
        // none appears twice, and the oldest, Feed 0, is last.
        TestSupport.idleMainUntil(() -> count(cached) == 26, 5000);
        List<String> shown = cards(cached, R.id.desc);
        assertEquals(26, new HashSet<>(shown).size());
        assertEquals("Feed 0", shown.get(25));
    }

    @Test
    public void aPageMissedOfflineLoadsOnceBackOnline() throws Exception {
        String sid = TestSupport.signIn("paging@example.com");
        String channel = StandInFeeds.channel(backend, "Paging News", sid, "U");
        long start = System.currentTimeMillis() - 100000;
        for (int i = 0; i < 25; i++) {
            StandInFeeds.feed(backend, channel, "PUBLISHED", "Feed " + i, start + i * 1000);
        }
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.feeds_recyclerview);
        TestSupport.idleMainUntil(() -> count(list) == 10, 5000);

        // offline, the end of the cached page brings nothing
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile NetworkInfo is kept before going offline so the same object can be put back
        // later.
        NetworkInfo online = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        MediaActivityTest.offline();
        card(list, 9);
        // This gives a page load up to a second to happen. The count must still be 10 after it.
        TestSupport.idleMainUntil(() -> count(list) > 10, 1000);
        assertEquals(10, count(list));
        // with no channel roles saved yet, a card's title opens its channel's profile
        RuntimeEnvironment.getApplication().getSharedPreferences("Basic_Info", Context.MODE_PRIVATE).edit().remove("CHANNEL_ROLE").commit();
        card(list, 0).findViewById(R.id.title).performClick();
        assertEquals(ChannelProfileDisplayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // back online, scrolling to the end again brings the next page
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, online);
        // Scrolling to the top and back binds the last card again, which is what asks for the
        // missed page once the network is back.
        card(list, 0);
        card(list, 9);
        TestSupport.idleMainUntil(() -> count(list) == 20, 5000);
        assertEquals(20, count(list));
        assertEquals("Feed 5", cardText(list, 19, R.id.desc));
    }

    @Test
    public void theActionMenuShowsWorkingButtonsOnceTheRolesArriveAndOnlyForARole() throws Exception {
        String sid = TestSupport.signIn("menu@example.com");
        // This user owns a channel with role "A". The menu must appear and every button must work.
        StandInFeeds.channel(backend, "Menu Channel", sid, "A");
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        // No roles are stored when the screen opens; they come with the channel list.
        final View menu = home.findViewById(R.id.multiple_actions);
        // Waits up to 5 s for the menu to become visible.
        TestSupport.idleMainUntil(() -> menu.getVisibility() == View.VISIBLE, 5000);
        String[] opens = {PostFeedActivity.class.getName(), PostDonationActivity.class.getName(), CreateChannelActivity.class.getName()};
        int[] buttons = {R.id.donate_action, R.id.action_two, R.id.action_three};
        // buttons[i] must open opens[i], so the two arrays are paired by index.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(opens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A content poster may not create channels; a plain user gets no menu.
        String poster = TestSupport.signIn("menu-poster@example.com");
        StandInFeeds.channel(backend, "Menu Poster Channel", poster, "CP");
        // Roles are saved before the screen opens, so this screen's menu doesn't depend on the
        // channel list arriving.
        PostFeedActivityTest.saveRoles(false);
        FeedsActivity posterHome = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        assertEquals(View.VISIBLE, posterHome.findViewById(R.id.multiple_actions).getVisibility());
        // action_three is the button paired with CreateChannelActivity above. It is hidden for the
        // "CP" role while the menu stays visible.
        assertEquals(View.GONE, posterHome.findViewById(R.id.action_three).getVisibility());
        String user = TestSupport.signIn("menu-user@example.com");
        StandInFeeds.channel(backend, "Menu User Channel", user, "U");
        PostFeedActivityTest.saveRoles(true);
        FeedsActivity userHome = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        assertEquals(View.GONE, userHome.findViewById(R.id.multiple_actions).getVisibility());
    }

    /** The update offer, if it is the latest dialog shown. */
    static Dialog offer() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was shown and when the latest dialog has no upgradeBtn,
        // so other dialogs never count as an offer.
        return dialog != null && dialog.findViewById(R.id.upgradeBtn) != null ? dialog : null;
    }

    @Test
    public void theDailyCheckOffersAnUpdateWhenTheServiceHasOne() throws Exception {
        TestSupport.signIn("updater@example.com");
        // The finally block puts the backend's version back to "14"/"SOFT" even if an assertion
        // fails, so later tests see the same version.
        try {
            FeedsActivity current = Robolectric.buildActivity(FeedsActivity.class).setup().get();
            // Waits for the check to finish. With the backend's version as set up, no offer is
            // shown.
            TestSupport.idleMainUntil(() -> CommonUtils.UPDATE_FLAG, 5000);
            assertEquals(null, offer());
            current.finish();

            StandInFeeds.appVersion(backend, "15", "SOFT");
            CommonUtils.UPDATE_FLAG = false;
            // Checked already today: no new check.
            FeedsActivity sameDay = Robolectric.buildActivity(FeedsActivity.class).setup().get();
            // The UPDATE_TIME from the first check is still stored. This wait is expected to run
            // its full second without an offer.
            TestSupport.idleMainUntil(() -> offer() != null, 1000);
            assertEquals(null, offer());
            sameDay.finish();

            // Resetting UPDATE_TIME to "0" makes the last check look long past, so this start
            // checks again and finds version "15".
            PreferencesUtils.setSharedPreferenceValue("UTILS", "UPDATE_TIME", "0");
            FeedsActivity soft = Robolectric.buildActivity(FeedsActivity.class).setup().get();
            TestSupport.idleMainUntil(() -> offer() != null, 5000);
            Dialog softOffer = offer();
            // A "SOFT" offer can be cancelled. Its upgrade button opens the store page for the
            // app's package and finishes the screen.
            assertTrue(shadowOf(softOffer).isCancelable());
            softOffer.findViewById(R.id.upgradeBtn).performClick();
            Intent store = shadowOf(soft).getNextStartedActivity();
            assertEquals("market://details?id=com.galtetro.awgp", store.getDataString());
            assertTrue(soft.isFinishing());

            StandInFeeds.appVersion(backend, "16", "HARD");
            CommonUtils.UPDATE_FLAG = false;
            PreferencesUtils.setSharedPreferenceValue("UTILS", "UPDATE_TIME", "0");
            Robolectric.buildActivity(FeedsActivity.class).setup();
            // getLatestDialog can still return the soft offer, so the wait is for a different
            // dialog.
            TestSupport.idleMainUntil(() -> offer() != null && offer() != softOffer, 5000);
            // A "HARD" offer cannot be cancelled.
            assertEquals(false, shadowOf(offer()).isCancelable());
            // After a "HARD" offer, UPDATE_TIME stays "0", so the next start checks again.
            assertEquals("0", PreferencesUtils.getSharedPreferenceValue("UTILS", "UPDATE_TIME"));
        } finally {
            StandInFeeds.appVersion(backend, "14", "SOFT");
        }
    }
}
