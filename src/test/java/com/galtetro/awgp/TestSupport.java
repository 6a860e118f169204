package com.galtetro.awgp;

import com.galtetro.awgp.helper.PreferencesUtils;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/** Starts the backend stand-in once and points the app at it; runs the main looper while a test waits. */
public final class TestSupport {

    private static BackendServer backend;

    private TestSupport() {
    }

    /** Must run before URLConstants is first read in the test's class loader. */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("awgp.host", backend.host());
            System.setProperty("awgp.bookstore", backend.host());
            System.setProperty("awgp.mediacatalog", backend.host());
        }
        return backend;
    }

    /**
     * A signed-in, verified user with this e-mail, as the stand-in holds it: stores what a sign-in
     * stores. Returns the customer's sid.
     */
    public static String signIn(String email) throws IOException {
        String sid = (String) backend().customerByEmail(email).get("sid");
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "login", "true");
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "sid", sid);
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "email", email);
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "name", email.substring(0, email.indexOf('@')));
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "token", email);
        PreferencesUtils.setSharedPreferenceValue("OTP", "OTP_VERIFY", "true");
        return sid;
    }

    /** Runs what Volley posted to the main looper until done, or until the timeout. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
