/*
 * Checks the donation detail screen against donations posted straight to the test backend. setUp
 * signs in a customer whose email was not used before in the run. The first test posts a cash
 * donation with a receipt, then a paid online donation on behalf of another person. It opens each
 * one from the my-donations list through Donations.openDetail and compares every field, the
 * receipt button, the receipt image load and the support mail. The second test opens the screen
 * directly with a donation sid the backend does not know, and expects the server's message as a
 * toast while the fields stay empty.
 */
package com.galtetro.awgp.activities.donation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;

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
        // The nanoTime suffix gives each test its own address, so the list the screen reads holds
        // only the two donations made below.
        email = "detail" + System.nanoTime() + "@example.com";
        sid = TestSupport.signIn(email);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(DonationTransactionDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFieldShowsItsValueWithTheReceiptImageAndSupportCanBeMailed() throws Exception {
        // The receipt's address as the stand-in's upload store names an uploaded file.
        String receiptUrl = TestSupport.backend().host() + "/awgp.storage.googleapis.com/donation/I_CASH_a.jpg";
        // The cash donation is made first and the online one second, and the list is newest first.
        // That puts the online donation on card 0 and the cash one on card 1, and the openDetail
        // indexes below depend on this order.
        Map<?, ?> cash = Donations.make(sid, 1, 1500, receiptUrl, false, null);
        Map<?, ?> online = Donations.make(sid, 0, 600, null, true, "Sita Devi");

        DonationTransactionDetailActivity detail = Donations.openDetail(0);
        // The screen prefixes the donation's sid with "TR", so a sid such as "X1" shows as "TRX1".
        assertEquals("TR" + online.get("sid"), text(detail, R.id.transactionId));
        // An amount of 600 is shown with two decimals after "Rs ", as "Rs 600.00".
        assertEquals("Rs 600.00", text(detail, R.id.transactionAmt));
        assertEquals("ONLINE", text(detail, R.id.paymentModeType));
        assertEquals("For the school", text(detail, R.id.donationMessageText));
        // The four on-behalf fields are joined with "|" so one assertion compares them all against
        // the fixed person that Donations.make sends.
        assertEquals("Sita Devi|Mother|mother@example.com|9876543210", text(detail, R.id.onbehalf_detail_name) + "|"
                + text(detail, R.id.relationship_label_detail) + "|" + text(detail, R.id.relation_email) + "|"
                + text(detail, R.id.relation_phone));
        // For a paid online donation the button reads "view receipt" and is enabled, and the
        // uploaded-receipt image view is hidden.
        assertEquals(detail.getString(R.string.view_donation_receipt), text(detail, R.id.downloadReceiptBtn));
        assertTrue(detail.findViewById(R.id.downloadReceiptBtn).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.donationImageReceiptView).getVisibility());

        detail = Donations.openDetail(1);
        assertEquals("TR" + cash.get("sid"), text(detail, R.id.transactionId));
        assertEquals("Rs 1500.00", text(detail, R.id.transactionAmt));
        // The expected date is the depositDate that Donations.make posts for cash, formatted with
        // the JVM's default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(1700000000000L)),
                text(detail, R.id.transactionDate));
        assertEquals("Cash|State Bank|Haridwar", text(detail, R.id.paymentModeType) + "|"
                + text(detail, R.id.bankNameText) + "|" + text(detail, R.id.bank_branch_detail_text));
        assertEquals(email.substring(0, email.indexOf('@')) + "|" + detail.getString(R.string.myself),
                text(detail, R.id.onbehalf_detail_name) + "|" + text(detail, R.id.relationship_label_detail));
        // A cash donation not yet confirmed shows "donation initiated" on a disabled button.
        assertEquals(detail.getString(R.string.donation_initiated), text(detail, R.id.downloadReceiptBtn));
        assertFalse(detail.findViewById(R.id.downloadReceiptBtn).isEnabled());
        final View receipt = detail.findViewById(R.id.donationImageReceiptView);
        // The receipt image loads off the main thread. Its tag is set once loading is done, so the
        // test idles the main looper until then, for up to 5000 ms.
        TestSupport.idleMainUntil(() -> receipt.getTag() != null, 5000);
        // The loaded address is the receipt URL followed by a query string, hence the "?" after
        // it.
        assertTrue(receipt.getTag().toString().startsWith(receiptUrl + "?"));

        // The support mail goes to both the support address and the signed-in customer, and its
        // body names the transaction id.
        shadowOf(detail).clickMenuItem(R.id.contact_support);
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{detail.getString(R.string.support_email), email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("TR" + cash.get("sid")));
    }

    @Test
    public void anUnknownDonationIsRefusedWithTheServersMessage() throws Exception {
        // "S0" matches no stored donation, so the backend answers with its "Donation not found"
        // error.
        Intent intent = new Intent().putExtra("title", "General").putExtra("subtitle", "Online").putExtra("donationSid", "S0");
        DonationTransactionDetailActivity detail = Robolectric.buildActivity(DonationTransactionDetailActivity.class, intent)
                .setup().get();
        // The error arrives asynchronously, so the test waits for the toast before reading it.
        TestSupport.idleMainUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Donation not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(detail, R.id.transactionId));
    }
}
