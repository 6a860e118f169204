/*
 * Tests the donation form in online and bank deposit modes against the stub backend. open() builds
 * the form and waits until both the reason and currency spinners have adapters, donate() picks a
 * reason, types an amount and taps Donate, and started() waits for and takes the next screen the
 * form starts. The controller is kept so a test can pause and resume the same form, which serves
 * as coming back from the payment screen. Stored donations are then read back with Donations.list.
 */
package com.galtetro.awgp.activities.donation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ebs.android.sdk.PaidPayment;
import com.ebs.android.sdk.PaymentRequest;
import com.ebs.android.sdk.PaymentScreenActivity;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.MyDonationsActivity;
import com.galtetro.awgp.dto.DonationTypeDTO;
import com.galtetro.awgp.dto.PostFeedDonationDto;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateOnlineActivityTest {

    /**
     * Kept so tests can pause and resume this same instance after the payment screen.
     */
    private ActivityController<DonateOnlineActivity> controller;
    private DonateOnlineActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signIn("donor@example.com");
        // Resets the static payment request so each test starts without one.
        PaymentRequest.paymentrequest = null;
    }

    /** Opens the form (online or bank deposit) and waits for the types and currencies. */
    private void open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(DonateOnlineActivity.class, intent).setup();
        activity = controller.get();
        final Spinner reasons = (Spinner) activity.findViewById(R.id.spinnerDonationReason);
        final Spinner currencies = (Spinner) activity.findViewById(R.id.spinnerCurrencyList);
        // Both spinners are filled from replies; selecting a reason before their adapters exist
        // would fail.
        TestSupport.idleMainUntil(() -> reasons.getAdapter() != null && currencies.getAdapter() != null, 5000);
    }

    private void donate(int reason, String amount) {
        ((Spinner) activity.findViewById(R.id.spinnerDonationReason)).setSelection(reason);
        ((EditText) activity.findViewById(R.id.numberDecAmount)).setText(amount);
        activity.findViewById(R.id.buttonDonateOnline).performClick();
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    private Intent started(Activity from) throws InterruptedException {
        // peek leaves the intent queued, so the following get returns that same intent and removes
        // it.
        TestSupport.idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void unpaidDonationLeavesTheUserOnAWorkingForm() throws Exception {
        open(new Intent());
        Spinner reasons = (Spinner) activity.findViewById(R.id.spinnerDonationReason);
        assertEquals("General", reasons.getAdapter().getItem(0));
        assertEquals("Education", reasons.getAdapter().getItem(2));
        assertEquals("INR", ((Spinner) activity.findViewById(R.id.spinnerCurrencyList)).getSelectedItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.donation_info_msg).getVisibility());

        // Twice, to show that returning without a payment leaves the form usable for another
        // attempt.
        for (int i = 0; i < 2; i++) {
            donate(2, "250");
            assertEquals(PaymentScreenActivity.class.getName(), started(activity).getComponent().getClassName());
            // No payment is filled before resuming, so this return must keep the form open and the
            // button clickable.
            controller.pause().resume();
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.buttonDonateOnline).isClickable());
        }
    }

    @Test
    public void paidDonationOnBehalfOfSomeoneIsValidatedAndListed() throws Exception {
        open(new Intent());
        activity.findViewById(R.id.radioBtnOther).performClick();
        Dialog behalf = ShadowDialog.getLatestDialog();
        ((EditText) behalf.findViewById(R.id.editTxtOtherPersonName)).setText("Asha Rao");
        ((EditText) behalf.findViewById(R.id.editTxtOtherPersonEmail)).setText("asha@example.com");
        ((EditText) behalf.findViewById(R.id.editTxtOtherPersonPhoneNum)).setText("9876543210");
        behalf.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.card_txtView_onbehalf_name)).getText().toString());

        donate(2, "500");
        started(activity);
        // Pausing and resuming after PaidPayment.fill() acts as the return from the payment
        // screen; the form then opens the donations list.
        PaidPayment.fill();
        controller.pause().resume();
        Intent next = started(activity);
        assertEquals(MyDonationsActivity.class.getName(), next.getComponent().getClassName());

        MyDonationsActivity list = Robolectric.buildActivity(MyDonationsActivity.class, next).setup().get();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerMydonation);
        TestSupport.idleMainUntil(() -> recycler.getAdapter() != null, 5000);
        // A RecyclerView creates no child views until it is measured and laid out, so the first
        // card exists only after this.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        View card = recycler.getChildAt(0);
        assertEquals("Education", ((TextView) card.findViewById(R.id.donation_name)).getText().toString());
        assertEquals("SUCCESS", ((TextView) card.findViewById(R.id.transaction_status)).getText().toString());
        // Signing in again returns the donor's sid, which the list query needs.
        Map<?, ?> stored = Donations.list(TestSupport.signIn("donor@example.com")).get(0);
        assertEquals("Asha Rao", ((Map<?, ?>) stored.get("donationHasOnbehalfPersonDetails")).get("name"));
    }

    @Test
    public void anAppealCardOpensTheFormWithItsReasonFixed() throws Exception {
        // As a posted appeal carries it (PostDonationActivity) and its card hands it over (MyFeedsAdapter):
        // the Specific type with the one reason chosen.
        DonationTypeDTO specific = new ObjectMapper().readValue(Donations.types().get(1), DonationTypeDTO.class);
        // Removing index 0 and then index 1 of the shortened list keeps what was at index 1. For
        // example, [a, b, c] becomes [b, c] and then [b], the single reason the spinner must show.
        specific.getDonationTypeHasDetail().subList(0, 1).clear();
        specific.getDonationTypeHasDetail().subList(1, 2).clear();
        PostFeedDonationDto appeal = new PostFeedDonationDto();
        appeal.setDonationTypeDTO(specific);
        String sid = TestSupport.signIn("appealdonor@example.com");
        open(new Intent().putExtra("POST_DONATION_KEY", appeal));
        Spinner reasons = (Spinner) activity.findViewById(R.id.spinnerDonationReason);
        assertEquals(1, reasons.getAdapter().getCount());
        assertEquals("Education", reasons.getSelectedItem());
        // With a reason fixed by the appeal, the spinner is disabled.
        assertFalse(reasons.isEnabled());

        // Index 0 is the only reason left.
        donate(0, "300");
        started(activity);
        Map<?, ?> stored = Donations.list(sid).get(0);
        assertEquals("Education", ((Map<?, ?>) stored.get("donationTypeHasDetail")).get("detail"));
        // The stored amount comes back as a double, 300.0.
        assertEquals(300.0, stored.get("amount"));
    }

    @Test
    public void missingAmountOrOnBehalfDetailsAreRefused() throws Exception {
        open(new Intent());
        // With the amount empty, the amount check refuses the donation first.
        donate(0, "");
        assertEquals(activity.getString(R.string.enter_donation_amount), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.radioBtnOther).performClick();
        Dialog behalf = ShadowDialog.getLatestDialog();
        // Submitting the empty on-behalf dialog is refused at its first field, the name.
        behalf.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        behalf.dismiss();
        // With "other" still chosen but no details saved, the donation is refused and no screen
        // starts.
        donate(0, "100");
        assertEquals(activity.getString(R.string.enter_behalf_of_detail), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void bankDepositUploadsTheReceiptAndPostsTheDonation() throws Exception {
        open(new Intent().putExtra("donateoffline", true));
        // Clears intents started while the form opened, so the later wait sees only the one the
        // donation starts.
        shadowOf(activity).clearNextStartedActivities();
        ((Spinner) activity.findViewById(R.id.payment_mode_type_spinner)).setSelection(2);
        // Choosing position 2 opens the bank details dialog; idling lets it show before it is
        // fetched.
        shadowOf(activity.getMainLooper()).idle();
        Dialog bank = ShadowDialog.getLatestDialog();
        ((EditText) bank.findViewById(R.id.editTxtBankName)).setText("State Bank");
        ((EditText) bank.findViewById(R.id.editTxtBranch)).setText("Haridwar");
        ((EditText) bank.findViewById(R.id.editTxtChequeNumber)).setText("123456");
        bank.findViewById(R.id.payment_mode_submit).performClick();
        assertEquals("State Bank", ((TextView) activity.findViewById(R.id.bank_name_text)).getText().toString());

        File photo = new File(activity.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40x30 JPEG, so the receipt image can be decoded and shown.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://receipts.test/images/7");
        final String path = photo.getPath();
        // The form resolves the picked URI through the content resolver; this cursor answers any
        // column with index 0 and returns the cached file's path.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        });
        activity.findViewById(R.id.add_receipt_relative_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_from_gallery_layout).performClick();
        // Returns the gallery pick to the form as if the user chose the image.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageReceiptView).getVisibility());

        donate(1, "1500");
        final TextView button = (TextView) activity.findViewById(R.id.buttonDonateOnline);
        // While the receipt uploads, the button shows the processing text.
        assertEquals(activity.getString(R.string.processing), button.getText().toString());
        // GCSUploader's reply (the stored receipt's URL) sends the donation.
        TestSupport.idleMainUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent next = started(activity);
        assertEquals(MyDonationsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.TOAST_DONATION_POST_MSG)));
        Map<?, ?> stored = Donations.list(TestSupport.signIn("donor@example.com")).get(0);
        assertEquals("CHEQUE", ((Map<?, ?>) stored.get("paymentMode")).get("name"));
        assertEquals("123456", ((Map<?, ?>) stored.get("transactionChequeDetail")).get("chequeNo"));
        // The receipt's storage name is built from the payment mode and the cheque number.
        assertTrue(((String) stored.get("recieptUrl")).contains(".storage.googleapis.com/donation/I_CHEQUE_123456_"));
    }
}
