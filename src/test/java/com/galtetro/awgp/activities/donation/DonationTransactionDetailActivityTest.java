package com.galtetro.awgp.activities.donation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.MyDonationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationTransactionDetailActivityTest {

    private String email;
    private String sid;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        email = "detail" + System.nanoTime() + "@example.com";
        sid = TestSupport.signIn(email);
    }

    /** Opens my donations, taps the card's transaction info and opens the detail screen it asks for. */
    static DonationTransactionDetailActivity openFromList(int card) throws InterruptedException {
        MyDonationsActivity list = Robolectric.buildActivity(MyDonationsActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerMydonation);
        TestSupport.idleMainUntil(() -> recycler.getAdapter() != null, 5000);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        recycler.getChildAt(card).findViewById(R.id.transaction_info).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        DonationTransactionDetailActivity detail = Robolectric.buildActivity(DonationTransactionDetailActivity.class, next)
                .setup().get();
        final TextView id = (TextView) detail.findViewById(R.id.transactionId);
        TestSupport.idleMainUntil(() -> id.getText().length() > 0, 5000);
        return detail;
    }

    private static String text(DonationTransactionDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFieldShowsItsValueWithTheReceiptImageAndSupportCanBeMailed() throws Exception {
        Map<?, ?> cash = Donations.make(sid, 1, 1500, "https://awgp-bucket.storage.googleapis.com/donation/I_CASH_a.jpg", false, null);
        Map<?, ?> online = Donations.make(sid, 0, 600, null, true, "Sita Devi");

        DonationTransactionDetailActivity detail = openFromList(0);
        assertEquals("TR" + online.get("sid"), text(detail, R.id.transactionId));
        assertEquals("Rs 600.00", text(detail, R.id.transactionAmt));
        assertEquals("ONLINE", text(detail, R.id.paymentModeType));
        assertEquals("For the school", text(detail, R.id.donationMessageText));
        assertEquals("Sita Devi|Mother|mother@example.com|9876543210", text(detail, R.id.onbehalf_detail_name) + "|"
                + text(detail, R.id.relationship_label_detail) + "|" + text(detail, R.id.relation_email) + "|"
                + text(detail, R.id.relation_phone));
        assertEquals(detail.getString(R.string.view_donation_receipt), text(detail, R.id.downloadReceiptBtn));
        assertTrue(detail.findViewById(R.id.downloadReceiptBtn).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.donationImageReceiptView).getVisibility());

        detail = openFromList(1);
        assertEquals("TR" + cash.get("sid"), text(detail, R.id.transactionId));
        assertEquals("Rs 1500.00", text(detail, R.id.transactionAmt));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(1700000000000L)),
                text(detail, R.id.transactionDate));
        assertEquals("Cash|State Bank|Haridwar", text(detail, R.id.paymentModeType) + "|"
                + text(detail, R.id.bankNameText) + "|" + text(detail, R.id.bank_branch_detail_text));
        assertEquals(email.substring(0, email.indexOf('@')) + "|" + detail.getString(R.string.myself),
                text(detail, R.id.onbehalf_detail_name) + "|" + text(detail, R.id.relationship_label_detail));
        assertEquals(detail.getString(R.string.donation_initiated), text(detail, R.id.downloadReceiptBtn));
        assertFalse(detail.findViewById(R.id.downloadReceiptBtn).isEnabled());
        final View receipt = detail.findViewById(R.id.donationImageReceiptView);
        TestSupport.idleMainUntil(() -> receipt.getTag() != null, 5000);
        assertTrue(receipt.getTag().toString().startsWith("https://awgp-bucket.storage.googleapis.com/donation/I_CASH_a.jpg?"));

        shadowOf(detail).clickMenuItem(R.id.contact_support);
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{detail.getString(R.string.support_email), email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("TR" + cash.get("sid")));
    }

    @Test
    public void anUnknownDonationIsRefusedWithTheServersMessage() throws Exception {
        Intent intent = new Intent().putExtra("title", "General").putExtra("subtitle", "Online").putExtra("donationSid", "S0");
        DonationTransactionDetailActivity detail = Robolectric.buildActivity(DonationTransactionDetailActivity.class, intent)
                .setup().get();
        TestSupport.idleMainUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Donation not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(detail, R.id.transactionId));
    }
}
