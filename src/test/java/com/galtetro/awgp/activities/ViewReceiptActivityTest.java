/*
 * Tests the donation receipt screen: it opens from the detail screen's download button, shows the
 * donation's fields, saves the receipt as a JPEG and as a PDF under external storage, and mails
 * the PDF. setUp signs in a fresh user and creates one donation of 1250, which the assertions then
 * read back.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.donation.DonationTransactionDetailActivity;
import com.galtetro.awgp.activities.donation.Donations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewReceiptActivityTest {

    private String email;
    private Map<?, ?> donation;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // nanoTime gives each run a new address, so the sign-in creates a customer with no earlier
        // donations.
        email = "receipt" + System.nanoTime() + "@example.com";
        String sid = TestSupport.signIn(email);
        // 1250 here is the amount the receipt shows as "1250.00" and in words.
        donation = Donations.make(sid, 0, 1250, null, true, null);
    }

    private static String text(ViewReceiptActivity receipt, int id) {
        return ((TextView) receipt.findViewById(id)).getText().toString();
    }

    /** The one file the last download wrote, of this type. */
    private static File saved(String extension) {
        // Exactly one matching file must exist, so a leftover file of the same type fails the
        // check; this is why the PDF is deleted before the mail step saves it again.
        File[] files = new File(Environment.getExternalStorageDirectory(), "AWGP").listFiles((d, n) -> n.endsWith(extension));
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void receiptShowsTheDonationAndIsSavedAsImageAndPdfAndMailed() throws Exception {
        DonationTransactionDetailActivity detail = Donations.openDetail(0);
        detail.findViewById(R.id.downloadReceiptBtn).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ViewReceiptActivity receipt = Robolectric.buildActivity(ViewReceiptActivity.class, next).setup().get();
        assertEquals("#TR" + donation.get("sid"), text(receipt, R.id.serial_number_text));
        assertEquals(email.substring(0, email.indexOf('@')), text(receipt, R.id.name_text));
        assertEquals("1250.00    rupees only", text(receipt, R.id.amount_textview));
        assertEquals("one thousand two hundred fifty   rupees only", text(receipt, R.id.rupees_text));
        assertEquals("ONLINE", text(receipt, R.id.textViewReceiptPaymentMode));
        assertEquals("Tree plantation", text(receipt, R.id.textViewDonationReason));

        shadowOf(receipt).clickMenuItem(R.id.action_download_image);
        File image = saved(".jpg");
        assertTrue(image.getName().startsWith("Tree plantation") && image.length() > 0);
        // After saving the image, the screen starts a viewer whose data path is the saved file.
        assertEquals(image.getPath(), shadowOf(receipt).getNextStartedActivity().getData().getPath());

        shadowOf(receipt).clickMenuItem(R.id.action_download_pdf);
        // ISO-8859-1 maps each byte to one character, so the first four characters are the file's
        // first four bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(saved(".pdf").toPath()), "ISO-8859-1").substring(0, 4));

        saved(".pdf").delete();
        shadowOf(receipt).clickMenuItem(R.id.action_send_email);
        Intent mail = shadowOf(receipt).getNextStartedActivity();
        // Other screens may be started before the mail intent, so started intents are skipped
        // until the SEND one.
        while (!Intent.ACTION_SEND.equals(mail.getAction())) {
            mail = shadowOf(receipt).getNextStartedActivity();
        }
        assertEquals("application/pdf", mail.getType());
        assertArrayEquals(new String[]{email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The attachment is the PDF that the send action just saved, and the screen then finishes.
        assertEquals(Uri.fromFile(saved(".pdf")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(receipt.isFinishing());
    }
}
