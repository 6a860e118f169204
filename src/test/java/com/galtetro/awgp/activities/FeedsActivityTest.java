package com.galtetro.awgp.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.helper.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stub.backend.BackendServer;
import stub.backend.FeedRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("delete from feeds");
        CommonUtils.UPDATE_FLAG = false;
    }

    /** The card at this position, brought into view as the user scrolls to it. */
    public static View card(RecyclerView list, int position) {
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
        for (int i = 0; i < count(list); i++) {
            texts.add(cardText(list, i, id));
        }
        return texts;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeListShowsTheCacheFirstThenNewerFeedsAndOlderPagesEachOnce() throws Exception {
        String sid = TestSupport.signIn("home@example.com");
        String channel = FeedRoutes.channel(backend, "Home News", sid, "U");
        long start = System.currentTimeMillis() - 100000;
        for (int i = 0; i < 25; i++) {
            FeedRoutes.feed(backend, channel, "Feed " + i, start + i * 1000);
        }

        FeedsActivity first = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) first.findViewById(R.id.feeds_recyclerview);
        TestSupport.idleMainUntil(() -> count(list) == 10, 5000);
        assertEquals("Feed 24", cardText(list, 0, R.id.desc));
        assertEquals("Home News", cardText(list, 0, R.id.title));
        card(list, 9);
        TestSupport.idleMainUntil(() -> count(list) == 20, 5000);
        assertEquals("Feed 5", cardText(list, 19, R.id.desc));
        first.finish();

        FeedRoutes.feed(backend, channel, "Fresh feed", System.currentTimeMillis());
        FeedsActivity again = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        final RecyclerView cached = (RecyclerView) again.findViewById(R.id.feeds_recyclerview);
        assertEquals("Feed 24", cardText(cached, 0, R.id.desc));
        final TextView banner = (TextView) again.findViewById(R.id.new_feed);
        TestSupport.idleMainUntil(() -> banner.getVisibility() == View.VISIBLE, 5000);
        assertEquals("1 + " + again.getString(R.string.new_feed), banner.getText().toString());
        banner.performClick();
        assertEquals("Fresh feed", cardText(cached, 0, R.id.desc));
        card(cached, 10);
        // The next page comes from the cache at once, without waiting for the service.
        assertEquals(21, count(cached));
        assertEquals("Feed 5", cardText(cached, 20, R.id.desc));
        TestSupport.idleMainUntil(() -> count(cached) == 26, 5000);
        List<String> shown = cards(cached, R.id.desc);
        assertEquals(26, new HashSet<>(shown).size());
        assertEquals("Feed 0", shown.get(25));
    }
}
