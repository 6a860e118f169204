/*
 * Part of the backend stand-in (see BackendServer): the customer account endpoints: sign-in, login, OTP, profile, logout.
 */
package stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class AccountRoutes {

    /** The company every customer of the app belongs to. */
    static final String COMPANY_SID = "C1001";

    private static final String[] PROFILE_FIELDS = {"gender", "dateOfBirth", "bloodGroup", "aadharNumber", "panNumber",
            "passportNumber", "nationality", "address", "city", "state", "country", "latitude", "longitude"};

    private final BackendServer s;
    private final Random random = new Random();
    private int nextToken = 1;

    AccountRoutes(final BackendServer s) {
        this.s = s;
        // CUSTOMER_SIGNUP_SIGNIN: a Google account signs in; the customer is made the first time.
        // The Google ID token of the stand-in account is its e-mail.
        s.route("POST", "/security/rest/customer/signin/signup", (p, b) -> {
            Map<?, ?> info = (Map<?, ?>) s.json(b);
            String email = (String) info.get("emailId");
            if (email == null || !email.contains("@") || !email.equals(info.get("accessToken"))) {
                throw new BackendServer.Refusal("ES_CU_AU_002", "Google sign-in could not be verified");
            }
            boolean known = s.customers.values().stream().anyMatch(k -> email.equals(k.get("email")));
            Map<String, Object> c = s.customerByEmail(email);
            if (!known && info.get("name") != null) {
                c.put("name", info.get("name"));
            }
            c.put("photoUrl", info.get("photoUrl"));
            return session(c, info);
        });
        // CUSTOMER_LOGIN: e-mail and password.
        s.route("POST", "/security/rest/customer/login", (p, b) -> {
            Map<?, ?> info = (Map<?, ?>) s.json(b);
            for (Map<String, Object> c : s.customers.values()) {
                if (c.get("email").equals(info.get("emailId")) && c.get("password") != null
                        && c.get("password").equals(info.get("password"))) {
                    return session(c, info);
                }
            }
            throw new BackendServer.Refusal("ES_CU_AU_001", "Invalid e-mail or password");
        });
        // CUSTOMERLOGOUT: ends the session named by the securityToken header.
        s.route("POST", "/security/rest/app/logout", (p, b) -> {
            Map<String, Object> c = bySession();
            c.remove("jwtToken");
            c.remove("deviceId");
            return status("success");
        });
        // VERIFY_MOBILE: makes a code and sends it by SMS to the number (printed here).
        s.route("POST", "/accountmanagement-w/eServe/otp/verify/customer/mobile", (p, b) -> sendOtp((Map<?, ?>) s.json(b)));
        // RESEND_OTP: a new code for the number, after an earlier send.
        s.route("POST", "/accountmanagement-w/eServe/otp/resend", (p, b) -> {
            Map<?, ?> otp = (Map<?, ?>) s.json(b);
            if (s.knownCustomer((String) otp.get("customerSid")).get("otp") == null) {
                throw new BackendServer.Refusal("ES_OTP_NF_001", "No code was sent to this customer");
            }
            return sendOtp(otp);
        });
        // VALIDATE_MOBILE: the code the customer typed, for the number it was sent to.
        s.route("POST", "/accountmanagement-w/eServe/otp/validate/customer/mobile", (p, b) -> {
            Map<?, ?> otp = (Map<?, ?>) s.json(b);
            Map<String, Object> c = s.knownCustomer((String) otp.get("customerSid"));
            if (c.get("otp") == null || !c.get("otp").equals(otp.get("otpKey"))
                    || !c.get("otpMobile").equals(otp.get("mobileNumber"))) {
                throw new BackendServer.Refusal("ES_OTP_IN_001", "Invalid OTP");
            }
            c.remove("otp");
            c.put("phone", c.remove("otpMobile"));
            c.put("isMobileVerified", true);
            return status("success");
        });
        // GET_USER_PROFILE: the customer's profile.
        s.route("GET", "/accountmanagement-w/eServe/profiles/customer/{customerSid}/company/{companySid}", (p, b) -> {
            Map<String, Object> c = profileOwner(p);
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("sid", c.get("sid"));
            profile.put("companySid", COMPANY_SID);
            profile.put("name", c.get("name"));
            profile.put("phone", c.get("phone"));
            profile.put("email", c.get("email"));
            profile.put("photoUrl", c.get("photoUrl"));
            for (String field : PROFILE_FIELDS) {
                if (c.containsKey(field)) {
                    profile.put(field, c.get(field));
                }
            }
            return profile;
        });
        // GET_USER_PROFILE with PUT: the customer's edited profile.
        s.route("PUT", "/accountmanagement-w/eServe/profiles/customer/{customerSid}/company/{companySid}", (p, b) -> {
            Map<String, Object> c = profileOwner(p);
            Map<?, ?> profile = (Map<?, ?>) s.json(b);
            String name = (String) profile.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new BackendServer.Refusal("ES_PR_VA_001", "Name is required");
            }
            c.put("name", name);
            for (String field : PROFILE_FIELDS) {
                c.put(field, profile.get(field));
            }
            return status("success");
        });
    }

    /** Starts a session for the customer on the device named in the request: the sign-in reply. */
    private Map<String, Object> session(Map<String, Object> c, Map<?, ?> info) {
        c.put("jwtToken", "jwt-" + c.get("sid") + "-" + (nextToken++));
        c.put("deviceId", info.get("deviceId"));
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("sid", c.get("sid"));
        view.put("name", c.get("name"));
        view.put("email", c.get("email"));
        view.put("phone", c.get("phone"));
        view.put("photoUrl", c.get("photoUrl"));
        view.put("companySid", COMPANY_SID);
        view.put("customerType", "INDIVIDUAL");
        view.put("isMobileVerified", Boolean.TRUE.equals(c.get("isMobileVerified")));
        view.put("jwtToken", c.get("jwtToken"));
        return view;
    }

    /** The customer whose session the request's securityToken header names. */
    private Map<String, Object> bySession() throws BackendServer.Refusal {
        String token = s.headers.getFirst("securityToken");
        for (Map<String, Object> c : s.customers.values()) {
            if (token != null && token.equals(c.get("jwtToken"))) {
                return c;
            }
        }
        throw new BackendServer.Refusal("ES_CU_AU_003", "Session not found, please sign in again");
    }

    private Map<String, Object> profileOwner(Map<String, String> p) throws BackendServer.Refusal {
        if (!COMPANY_SID.equals(p.get("companySid"))) {
            throw new BackendServer.Refusal("ES_CO_NF_001", "Company not found");
        }
        return s.knownCustomer(p.get("customerSid"));
    }

    private Object sendOtp(Map<?, ?> otp) throws BackendServer.Refusal {
        Map<String, Object> c = s.knownCustomer((String) otp.get("customerSid"));
        String mobile = (String) otp.get("mobileNumber");
        if (mobile == null || !mobile.matches("\\+\\d{1,3}\\d{10}")) {
            throw new BackendServer.Refusal("ES_OTP_VA_001", "Invalid mobile number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        c.put("otp", code);
        c.put("otpMobile", mobile);
        System.out.println("SMS to " + mobile + ": your verification code is " + code);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("customerSid", c.get("sid"));
        reply.put("mobileNumber", mobile);
        return reply;
    }

    private static Map<String, Object> status(String status) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        return reply;
    }
}
