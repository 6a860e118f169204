/*
 * Part of the backend stand-in (see BackendServer): the donation endpoints: donation types, currency codes,
 * gateway status, on-behalf persons, posting a donation (online or by bank deposit), the payment check,
 * my donations, a donation's details and the receipt image's download signature.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DonationRoutes {

    /** The General type's sid, as the app's donation_type_general_sid names it. */
    static final String GENERAL_SID = "0EB53E51B51BD2EBE461C6C9F6361DD87148463E0F0C051CA19CAE447E2AC022";
    static final String ONLINE_SID = "15F9476F7B6F4508A65A7B264E4E5428B900AE885D4844BC8B6350BF6E574E70";
    static final String CASH_SID = "CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367";
    static final String CHEQUE_SID = "F6BBBC5EBEB047CD9658CCC436E6460C268427FE9D404EC1A33EA678AC87FA89";

    private final BackendServer s;
    /** Donation types: General, then Specific with its reasons. */
    private final List<Map<String, Object>> types = new ArrayList<>();
    private final List<Map<String, Object>> currencies = new ArrayList<>();
    /** Payment modes by sid: their names. */
    private final Map<String, String> modes = new LinkedHashMap<>();
    /** Donations by sid, oldest first. */
    final Map<String, Map<String, Object>> donations = new LinkedHashMap<>();
    /** Gateway mode that DONATION_PAYMENT_GATEWAY_STATUS answers: TEST or LIVE. */
    String gateway = "TEST";

    DonationRoutes(final BackendServer s) {
        this.s = s;
        seed();
        String project = "/donations/v1/project/" + BackendServer.PROJECT_SID;
        s.route("GET", project + "/list/donationtypes", (p, b) -> types);
        s.route("GET", project + "/list/currencycodes", (p, b) -> currencies);
        s.route("GET", "/donations/v1/pg/status", (p, b) -> map("dgw", gateway));
        // DONATION_BEHALF_DETAIL: the last person a donation was made on behalf of with this e-mail; {} if none.
        s.route("GET", "/donations/v1/donation/behalfof/{emailId}", (p, b) -> {
            Object found = new LinkedHashMap<>();
            for (Map<String, Object> d : donations.values()) {
                Map<?, ?> person = (Map<?, ?>) d.get("donationHasOnbehalfPersonDetails");
                if (person != null && p.get("emailId").equalsIgnoreCase((String) person.get("email"))) {
                    found = person;
                }
            }
            return found;
        });
        s.route("POST", "/donations/v1/project/create/donation/online", (p, b) -> post((Map<?, ?>) s.json(b)));
        s.route("POST", "/payment/v1/ebs/hdfc/callback/transaction/validation", (p, b) -> validate((Map<?, ?>) s.json(b)));
        s.route("GET", "/donations/v1/customer/{customerSid}/donations/{page}/{limit}", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("customerSid")).get("sid");
            int page = Integer.parseInt(p.get("page"));
            int limit = Integer.parseInt(p.get("limit"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> d : donations.values()) {
                if (sid.equals(((Map<?, ?>) d.get("createdByCustomer")).get("sid"))) {
                    mine.add(0, d);
                }
            }
            int from = Math.min(mine.size(), Math.max(0, (page - 1) * limit));
            return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + limit)));
        });
        s.route("GET", "/donations/v1/donation/{donationSid}/transactiondetails/", (p, b) -> donation(p.get("donationSid")));
        // GCS_DOWNLOAD_SIGNATURE: a signed read URL for the object named by the bucketName and objectPath headers.
        s.route("GET", "/attachmentservice/v1/gcs/attachment/downloadsignature", (p, b) -> {
            String bucket = s.headers.getFirst("bucketName");
            String path = s.headers.getFirst("objectPath");
            if (bucket == null || path == null) {
                throw new BackendServer.Refusal("ES_AT_001", "bucketName and objectPath are required");
            }
            long expires = System.currentTimeMillis() / 1000 + 3600;
            // The stand-in's file addresses are <host>/<bucket>.storage.googleapis.com/<key>, so the
            // bucket that the app splits off one already starts with the host.
            return map("downloadURL", bucket + ".storage.googleapis.com/" + path
                    + "?Expires=" + expires + "&Signature=" + Integer.toHexString((bucket + path + expires).hashCode()));
        });
    }

    private void seed() {
        types.add(type(GENERAL_SID, "General"));
        Map<String, Object> specific = type(s.newSid(), "Specific");
        List<Object> reasons = new ArrayList<>();
        for (String reason : Arrays.asList("Tree plantation", "Education", "Disaster relief")) {
            reasons.add(map("sid", s.newSid(), "detail", reason, "language", reason.toLowerCase().replace(' ', '_')));
        }
        specific.put("donationTypeHasDetail", reasons);
        types.add(specific);
        currencies.add(map("sid", s.newSid(), "currencyCode", "INR"));
        currencies.add(map("sid", s.newSid(), "currencyCode", "USD"));
        modes.put(ONLINE_SID, "ONLINE");
        modes.put(CASH_SID, "CASH");
        modes.put(CHEQUE_SID, "CHEQUE");
    }

    private Map<String, Object> type(String sid, String name) {
        return map("sid", sid, "name", name, "donationTypeHasDetail", new ArrayList<>());
    }

    Map<String, Object> donation(String sid) throws BackendServer.Refusal {
        Map<String, Object> d = donations.get(sid);
        if (d == null) {
            throw new BackendServer.Refusal("ES_DN_NF_001", "Donation not found");
        }
        return d;
    }

    /**
     * POST_DONATION: stores the donation as INITIATED. Online it answers with the payment's reference numbers
     * and the gateway account to pay through; by bank deposit (cash or cheque) with the stored donation.
     */
    private Object post(Map<?, ?> body) throws BackendServer.Refusal {
        Map<String, Object> customer = s.knownCustomer((String) body.get("createdByCustomerSid"));
        Number amount = (Number) body.get("amount");
        if (amount == null || amount.doubleValue() < 1) {
            throw new BackendServer.Refusal("ES_DN_002", "Enter a donation amount of at least 1");
        }
        Map<String, Object> type = null;
        for (Map<String, Object> t : types) {
            if (t.get("sid").equals(body.get("donationTypeSid"))) {
                type = t;
            }
        }
        if (type == null) {
            throw new BackendServer.Refusal("ES_DN_003", "Unknown donation type");
        }
        Object reason = null;
        for (Object r : (List<?>) type.get("donationTypeHasDetail")) {
            if (((Map<?, ?>) r).get("sid").equals(body.get("donationReasonSid"))) {
                reason = r;
            }
        }
        String mode = modes.get(body.get("paymentModeSid"));
        if (mode == null) {
            throw new BackendServer.Refusal("ES_DN_004", "Unknown payment mode");
        }
        Map<?, ?> person = (Map<?, ?>) body.get("donationHasOnbehalfPersonDetails");
        if ("other".equals(body.get("onBehalfOf")) && (person == null || empty(person.get("name")))) {
            throw new BackendServer.Refusal("ES_DN_005", "Enter the details of the person you donate for");
        }
        boolean online = "ONLINE".equals(mode);
        if (!online && (empty(body.get("recieptUrl")) || body.get("transactionChequeDetailDTO") == null)) {
            throw new BackendServer.Refusal("ES_DN_006", "A bank deposit needs its receipt and bank details");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("sid", s.newSid());
        d.put("amount", amount.doubleValue());
        d.put("createdDate", now);
        d.put("depositDate", online || body.get("depositDate") == null ? now : body.get("depositDate"));
        d.put("donationType", map("sid", type.get("sid"), "name", type.get("name")));
        d.put("donationTypeHasDetail", reason);
        d.put("donationStatus", map("name", "INITIATED"));
        d.put("paymentMode", map("sid", body.get("paymentModeSid"), "name", mode));
        d.put("onBehalfOf", body.get("onBehalfOf"));
        d.put("donationHasOnbehalfPersonDetails", "other".equals(body.get("onBehalfOf")) ? person : null);
        d.put("recieptUrl", online ? "" : body.get("recieptUrl"));
        d.put("transaction", map("transGeneratedId", "TR" + d.get("sid")));
        d.put("createdByCustomer", map("sid", customer.get("sid"), "name", customer.get("name"), "email", customer.get("email")));
        d.put("transactionChequeDetail", body.get("transactionChequeDetailDTO"));
        d.put("receiptLocation", body.get("postDonationLocation"));
        d.put("donationMessage", body.get("donationMessage"));
        d.put("currencyCodeSid", body.get("currencyCodeSid"));
        donations.put((String) d.get("sid"), d);
        if (!online) {
            return d;
        }
        Map<?, ?> payment = (Map<?, ?>) body.get("paymentDonationDTO");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("amount", d.get("amount"));
        reply.put("paymentDonationDTO", map("paymentType", payment == null ? null : payment.get("paymentType"),
                "invoiceReferenceNo", "IN" + d.get("sid"),
                "transactionReferenceNo", ((Map<?, ?>) d.get("transaction")).get("transGeneratedId"),
                "accountId", "5880", "secureKey", "stand-in-secure-key"));
        return reply;
    }

    /**
     * VALIDATE_PAYMENT_TRANSACTION: the gateway's answer for a donation's payment. Response code "0" with a
     * payment id and the donation's own amount makes the donation SUCCESS, anything else FAILURE. Answers with
     * the payment as received.
     */
    private Object validate(Map<?, ?> body) throws BackendServer.Refusal {
        Object ref = body.get("transactionRefNo") != null ? body.get("transactionRefNo") : body.get("merchantRefNo");
        for (Map<String, Object> d : donations.values()) {
            if (((Map<?, ?>) d.get("transaction")).get("transGeneratedId").equals(ref)) {
                if (!"INITIATED".equals(((Map<?, ?>) d.get("donationStatus")).get("name"))) {
                    throw new BackendServer.Refusal("ES_PG_002", "This payment was already validated");
                }
                Object amount = body.get("amount");
                boolean paid = "0".equals(body.get("responseCode")) && !empty(body.get("paymentId"))
                        && amount instanceof Number && ((Number) amount).doubleValue() == (Double) d.get("amount");
                d.put("donationStatus", map("name", paid ? "SUCCESS" : "FAILURE"));
                return body;
            }
        }
        throw new BackendServer.Refusal("ES_PG_001", "No donation with this reference number");
    }

    private static boolean empty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
