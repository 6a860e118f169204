/*
 * Creates and reads donations through direct JSON calls to the test backend, and drives the
 * my-donations screen to open a detail screen. All HTTP traffic goes through call, which sends an
 * optional JSON body and parses the reply with one shared Jackson mapper into plain maps and
 * lists. make reads the donation types, builds the same body the donation form sends, and posts
 * it. For paid online donations it also posts a payment callback, then returns the newest entry
 * from list. openDetail starts the list screen, lays out its rows, taps one, and builds the detail
 * screen from the intent that the tap started.
 */
package com.galtetro.awgp.activities.donation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.MyDonationsActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Donations made and read straight at the backend stand-in, for the tests of the screens that show them. */
public final class Donations {

    /**
     * One mapper serves both to write request bodies and to read replies. A JSON object comes back
     * as a Map and an array as a List.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * The fixed project sid in this path is sent as it stands.
     */
    private static final String TYPES = "/awgp/donations/v1/project/"
            + "A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476/list/donationtypes";

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private Donations() {
    }

    /** The customer's donations, newest first, as CUSTOMER_DONATION_LIST gives its first page of 20. */
    public static List<Map<?, ?>> list(String customerSid) throws IOException {
        // Page 1 of size 20 is requested, so a customer with more than 20 donations yields only
        // the 20 newest. The cast is unchecked.
        return (List<Map<?, ?>>) call("GET", "/awgp/donations/v1/customer/" + customerSid + "/donations/1/20", null);
    }

    /** The donation types as JSON, one string a type: General, then Specific with its reasons. */
    public static List<String> types() throws IOException {
        // Each type is written back to its own JSON string in the server's order, so callers
        // compare text rather than nested maps.
        List<String> types = new java.util.ArrayList<>();
        for (Object type : (List<?>) call("GET", TYPES, null)) {
            types.add(MAPPER.writeValueAsString(type));
        }
        return types;
    }

    /**
     * Posts a donation as the donation form does: online (then paid through the gateway when paid is set) or,
     * with a receipt URL, as a cash deposit; for myself, or on behalf of the named person. Returns the stored
     * donation.
     */
    public static Map<?, ?> make(String customerSid, int reason, double amount, String receiptUrl, boolean paid,
                                 String behalfOf) throws IOException {
        // The types are fetched on every call. The donation always uses the second type, at index
        // 1.
        List<?> types = (List<?>) call("GET", TYPES, null);
        Map<?, ?> specific = (Map<?, ?>) types.get(1);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("donationTypeSid", specific.get("sid"));
        // reason indexes that type's donationTypeHasDetail list, so 1 takes its second reason. An
        // index past the list's end throws IndexOutOfBoundsException.
        body.put("donationReasonSid", ((Map<?, ?>) ((List<?>) specific.get("donationTypeHasDetail")).get(reason)).get("sid"));
        body.put("amount", amount);
        // A null behalfOf means "myself". Any name means "other", with relationship, email and
        // phone fixed so tests can assert them.
        body.put("onBehalfOf", behalfOf == null ? "myself" : "other");
        if (behalfOf != null) {
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("name", behalfOf);
            person.put("relationship", "Mother");
            person.put("email", "mother@example.com");
            person.put("phoneNumber", "9876543210");
            body.put("donationHasOnbehalfPersonDetails", person);
        }
        body.put("createdByCustomerSid", customerSid);
        body.put("donationMessage", "For the school");
        // With no receipt URL the donation is posted with the online payment mode. The reply's
        // paymentDonationDTO carries the transaction reference that the callback needs.
        if (receiptUrl == null) {
            body.put("paymentModeSid", "15F9476F7B6F4508A65A7B264E4E5428B900AE885D4844BC8B6350BF6E574E70");
            Map<?, ?> reply = (Map<?, ?>) call("POST", "/awgp/donations/v1/project/create/donation/online", body);
            // When paid is set, a gateway callback is posted back with the same reference and
            // amount and responseCode "0". When paid is not set, the donation is left as the
            // create call stored it.
            if (paid) {
                Map<String, Object> payment = new LinkedHashMap<>();
                payment.put("transactionRefNo", ((Map<?, ?>) reply.get("paymentDonationDTO")).get("transactionReferenceNo"));
                payment.put("responseCode", "0");
                payment.put("paymentId", "1700000000000");
                payment.put("amount", reply.get("amount"));
                call("POST", "/awgp/payment/v1/ebs/hdfc/callback/transaction/validation", payment);
            }
        } else {
            // With a receipt URL the donation is posted with the other payment mode, fixed bank
            // details and a fixed deposit time. paid is ignored on this path.
            body.put("paymentModeSid", "CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367");
            body.put("recieptUrl", receiptUrl);
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bankName", "State Bank");
            bank.put("branch", "Haridwar");
            body.put("transactionChequeDetailDTO", bank);
            body.put("depositDate", 1700000000000L);
            call("POST", "/awgp/donations/v1/project/create/donation/online", body);
        }
        // The stored form is read back instead of the create reply, so the result carries the sid
        // the screens show. This relies on the list being newest first.
        return list(customerSid).get(0);
    }

    /** Opens my donations, taps the card's transaction info and opens the detail screen it asks for. */
    public static DonationTransactionDetailActivity openDetail(int card) throws InterruptedException {
        MyDonationsActivity list = Robolectric.buildActivity(MyDonationsActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerMydonation);
        // The list screen loads its donations asynchronously, so the test waits up to 5000 ms for
        // the adapter to be set.
        TestSupport.idleMainUntil(() -> recycler.getAdapter() != null, 5000);
        // The RecyclerView is measured and laid out by hand at 480 by 4000 pixels so its rows
        // exist as children. The tall height lets several cards be bound at once.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        // card counts visible children from the top, so 0 is the newest donation. An index with no
        // child makes getChildAt return null.
        recycler.getChildAt(card).findViewById(R.id.transaction_info).performClick();
        // The detail screen is launched from the exact intent the tap started, so its extras are
        // the ones the list screen chose.
        Intent next = shadowOf(list).getNextStartedActivity();
        DonationTransactionDetailActivity detail = Robolectric.buildActivity(DonationTransactionDetailActivity.class, next)
                .setup().get();
        final android.widget.TextView id = (android.widget.TextView) detail.findViewById(R.id.transactionId);
        // The transaction id is filled only after the detail loads, so an empty id means the
        // screen is still waiting.
        TestSupport.idleMainUntil(() -> id.getText().length() > 0, 5000);
        return detail;
    }

    private static Object call(String method, String path, Object body) throws IOException {
        // HttpURLConnection's getInputStream throws IOException for error statuses, so a failed
        // call ends the test rather than returning an error body.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().host() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must come before getOutputStream. The body is sent as UTF-8 JSON text.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(MAPPER.writeValueAsString(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        return MAPPER.readValue(c.getInputStream(), Object.class);
    }
}
