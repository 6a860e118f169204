package com.galtetro.awgp;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.GoogleLoginActivity;
import com.galtetro.awgp.asynctask.ApplicationController;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.gcm.RegistrationIntentService;
import com.google.android.gms.auth.api.Auth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once and points the app at it; runs the main looper while a test waits. */
public final class TestSupport {

    private static BackendServer backend;
    private static Application application;

    private TestSupport() {
    }

    /**
     * Must run before URLConstants is first read in the test's class loader. Each test (each new
     * Application) gets the stand-in's seed data and a new database helper, so no test sees what
     * another stored.
     */
    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("awgp.host", backend.host());
            System.setProperty("awgp.bookstore", backend.host());
            System.setProperty("awgp.mediacatalog", backend.host());
        } else if (application != RuntimeEnvironment.getApplication()) {
            backend.reset();
        }
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            try {
                Field helper = AWGPSqliteHelper.class.getDeclaredField("m_galtetroSqliteHelper");
                helper.setAccessible(true);
                helper.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /**
     * A signed-in, verified user with this e-mail, signed in as the user does it: the Google button
     * on the login screen, the stand-in account handed back in the chooser's result intent, then
     * CUSTOMER_SIGNUP_SIGNIN, default channels and my channels stored, and the home list started.
     * The stand-in's customer is made verified first (a number checked by OTP). Returns the
     * customer's sid.
     */
    public static String signIn(String email) throws IOException {
        Map<String, Object> customer = backend().customerByEmail(email);
        synchronized (backend) {
            customer.put("isMobileVerified", true);
            if (customer.get("phone") == null) {
                customer.put("phone", "+919800000000");
            }
        }
        Intent home = googleSignIn(email);
        if (home == null || !FeedsActivity.class.getName().equals(home.getComponent().getClassName())) {
            throw new IllegalStateException("sign-in of " + email + " did not reach the home list: " + home
                    + ", requests unanswered: " + pendingRequests() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return (String) customer.get("sid");
    }

    /**
     * Signs in on the login screen with the Google button, the stand-in account handed back in the
     * chooser's result intent, and waits for every reply. Returns the screen the sign-in started
     * (null if none).
     */
    public static Intent googleSignIn(String email) throws IOException {
        // No account kept from an earlier sign-in: this one goes through the button.
        Auth.GoogleSignInApi.signOut(null);
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the permission request, where one is made
        login.findViewById(R.id.email_sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        try {
            idleMainUntil(() -> shadow.peekNextStartedActivity() != null && pendingRequests() == 0, 20000);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return shadow.getNextStartedActivity();
    }

    /**
     * Runs, in order, each RegistrationIntentService start the app asked for: the push topics it
     * subscribes and unsubscribes (GcmPubSub.getInstance(..).getTopics() then tells them).
     */
    public static void runRegistrationServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            if (RegistrationIntentService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
            }
        }
    }

    /** The app's requests sent and not yet answered (a reply counts once delivered on the main looper). */
    public static int pendingRequests() {
        final int[] pending = {0};
        ApplicationController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                pending[0]++;
                return false;
            }
        });
        return pending[0];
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
