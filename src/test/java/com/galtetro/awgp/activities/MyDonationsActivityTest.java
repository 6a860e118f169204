/*
 * Checks the donation list against donations stored through Donations.make for the signed-in user.
 * It covers the card fields, newest-first order, the paging that fetches a second page, and the
 * messages for an empty list and a refused request. The cards helper lays the RecyclerView out
 * tall enough that all loaded cards become children, then reads four text fields from each card.
 */
package com.galtetro.awgp.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.donation.Donations;
import com.galtetro.awgp.helper.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyDonationsActivityTest {

    /**
     * Identifies the signed-in user; it is passed to Donations.make so the donations belong to
     * this user.
     */
    private String sid;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // The nanoTime in the address gives each test its own user, so donations made by another
        // test never appear in this list.
        sid = TestSupport.signIn("lister" + System.nanoTime() + "@example.com");
    }

    private MyDonationsActivity open() {
        return Robolectric.buildActivity(MyDonationsActivity.class).setup().get();
    }

    /** The name, mode, status and amount of each card, in list order. */
    private static List<String> cards(RecyclerView recycler) {
        // RecyclerView creates children only for what fits, so the 20000-pixel height lets all
        // seven cards be laid out and read by getChildAt.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 20000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View card = recycler.getChildAt(i);
            cards.add(text(card, R.id.donation_name) + "|" + text(card, R.id.transaction_type) + "|"
                    + text(card, R.id.transaction_status) + "|" + text(card, R.id.transaction_amount));
        }
        return cards;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyDonationsPageByPageEachOnce() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Makes amounts 100 to 700; i % 3 runs 1, 2, 0, 1, 2, 0, 1, and the expected cards
            // pair 1 with Education, 0 with Tree plantation and 2 with Disaster relief. Only
            // donation 7 gets an image url, and only donation 6 gets the true flag.
            Donations.make(sid, i % 3, 100 * i, i == 7 ? "https://awgp-bucket.storage.googleapis.com/donation/r7.jpg" : null, i == 6, null);
        }
        MyDonationsActivity activity = open();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerMydonation);
        TestSupport.idleMainUntil(() -> recycler.getAdapter() != null, 5000);
        // The first page holds 5; the next is asked for when the list is laid out or scrolled near its end.
        recycler.scrollBy(0, 10);
        // Waits until the second page has arrived, that is, until the adapter holds more than the
        // first page's 5.
        TestSupport.idleMainUntil(() -> recycler.getAdapter().getItemCount() > 5, 5000);
        List<String> shown = cards(recycler);
        // The newest donation comes first: number 7 (Rs 700.00) is at the top, then 6, then 5.
        assertEquals("Education|Bank Deposit|INITIATED|Rs 700.00", shown.get(0));
        assertEquals("Tree plantation|Online|SUCCESS|Rs 600.00", shown.get(1));
        assertEquals("Disaster relief|Online|INITIATED|Rs 500.00", shown.get(2));
        List<String> amounts = new ArrayList<>();
        for (String card : cards(recycler)) {
            amounts.add(card.substring(card.lastIndexOf('|') + 1));
        }
        // All seven amounts appear once each, in descending order; fetching a page twice would
        // repeat amounts and fail this check.
        assertEquals("[Rs 700.00, Rs 600.00, Rs 500.00, Rs 400.00, Rs 300.00, Rs 200.00, Rs 100.00]", amounts.toString());
    }

    @Test
    public void noDonationsAndARefusalShowTheirMessages() throws Exception {
        MyDonationsActivity activity = open();
        final TextView message = (TextView) activity.findViewById(R.id.plain_text_card_textview);
        // The message is filled in only after the backend answers, so the looper is idled until it
        // has text.
        TestSupport.idleMainUntil(() -> message.getText().length() > 0, 5000);
        assertEquals(activity.getString(R.string.no_donation_message), message.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view).getVisibility());

        // Replaces the stored session id with one the backend does not know; the next screen must
        // then show the generic server-down text.
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "sid", "UNKNOWN");
        activity = open();
        final TextView refused = (TextView) activity.findViewById(R.id.plain_text_card_textview);
        TestSupport.idleMainUntil(() -> refused.getText().length() > 0, 5000);
        assertEquals(activity.getString(R.string.generic_server_down), refused.getText().toString());
    }
}
