/*
 * Covers sign-in through Robolectric. It tests Google sign-in through TestSupport for known and
 * new users, email and password login on GoogleLoginActivity, and the language chosen on the login
 * screen. The checks read what sign-in leaves behind: values in the Basic_Info and OTP
 * preferences, channels stored through MyChannelHandler, services started with a SUBSCRIPTION
 * extra, and the screen SplashScreenActivity opens next. setUp signs out of Auth.GoogleSignInApi
 * before each test. tearDown restores the default Locale, so a language change made in one test
 * doesn't reach the next.
 */
package com.galtetro.awgp.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.handler.MyChannelHandler;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.helper.AWGPSqliteHelper;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.google.android.gms.auth.api.Auth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginActivityTest {

    private BackendServer backend;

    /**
     * Captured when the test instance is created, before the test body runs.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        Auth.GoogleSignInApi.signOut(null);
    }

    /**
     * Pops started intents and skips those with no component, then returns the class name of the
     * first one that has one. Returns null when none is left.
     */
    private static String next(Activity activity) {
        Intent next;
        do { // the permission request, where the screen makes one, is not a screen of the app
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Returns the class name of the screen TestSupport.googleSignIn started, or null if it started
     * none.
     */
    private static String googleSignIn(String email) throws Exception {
        Intent next = TestSupport.googleSignIn(email);
        if (next != null && next.getComponent() == null) System.out.println("DEBUGNEXT " + next + " " + next.getExtras());
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void verifiedGoogleUserGetsChannelsStoredAndTheHomeList() throws Exception {
        // signIn returns the sid, which must also be saved in the Basic_Info preferences.
        String sid = TestSupport.signIn("admin@example.com");
        assertEquals(sid, PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        assertEquals("Admin", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "name"));
        assertTrue(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "DEFAULT_CHANNELS").contains("AWGP News"));
        // Both channels the admin owns: in the preferences, the database and the push topics.
        AWGPSqliteHelper helper = AWGPSqliteHelper.getInstance(RuntimeEnvironment.getApplication());
        List<MyChannels> stored = new MyChannelHandler(helper.getReadableDatabase(), helper.getWritableDatabase()).getChannels();
        // The admin owns two channels, and both must be stored.
        assertEquals(2, stored.size());
        List<String> topics = new ArrayList<>();
        // Collects the SUBSCRIPTION extra of every started service. Each stored channel's sid must
        // be among them and in MY_CHANNELS.
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            topics.add(service.getStringExtra("SUBSCRIPTION"));
        }
        for (MyChannels channel : stored) {
            assertTrue(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "MY_CHANNELS").contains(channel.getSid()));
            assertTrue(topics.contains(channel.getSid()));
        }
        assertEquals("true", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "GURUCHARANOME"));

        // The launcher now opens the home list.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // With these preferences set, the launcher skips login and opens the home list.
        assertEquals(FeedsActivity.class.getName(), next(splash));
    }

    @Test
    public void newGoogleUserLandsOnOtp() throws Exception {
        assertEquals(OTPActivity.class.getName(), googleSignIn("new.user@example.com"));
        // A new user is marked unverified in both the Basic_Info and OTP preferences.
        assertEquals("false", PreferencesUtils.getSharedPreferenceValue("Basic_Info", "isMobileVerified"));
        assertEquals("false", PreferencesUtils.getSharedPreferenceValue("OTP", "OTP_VERIFY"));
    }

    @Test
    public void emailLoginIsSentAndAWrongPasswordIsRefused() throws Exception {
        Map<String, Object> meera = backend.customerByEmail("meera@example.com");
        // The password is set while holding the backend object's monitor, before any login request
        // is made.
        synchronized (backend) {
            meera.put("password", "secret");
        }
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        // Clearing queued intents leaves only what the sign-in itself starts for next(login)
        // below.
        shadowOf(login).clearNextStartedActivities(); // the permission request, where one is made
        ((EditText) login.findViewById(R.id.email)).setText("meera@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.galtetro_sign_in_button).performClick();
        // Waits up to 10 s for any toast, then checks its text.
        TestSupport.idleMainUntil(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.galtetro_sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        TestSupport.idleMainUntil(() -> shadow.peekNextStartedActivity() != null, 10000);
        // The right password leads to OTPActivity, and the customer's sid is saved.
        assertEquals(OTPActivity.class.getName(), next(login));
        assertEquals(meera.get("sid"), PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
    }

    @Test
    public void hindiChosenOnTheLoginScreenShowsAndLasts() throws Exception {
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the permission request, where one is made
        ((Spinner) login.findViewById(R.id.languageSpinner)).setSelection(2);
        // Runs the selection listener, which is posted to the main looper.
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(2, restart.getIntExtra("LANGUAGE", 0));
        // Built from the restart intent, the screen shows the sign-in button in Hindi.
        GoogleLoginActivity hindi = Robolectric.buildActivity(GoogleLoginActivity.class, restart).setup().get();
        assertEquals("ई-मेल से साइन इन करें", ((Button) hindi.findViewById(R.id.galtetro_sign_in_button)).getText().toString());

        // A later start of the app keeps the choice.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash screen's intent carries no choice from this test, so the Hindi text shows the
        // choice was stored.
        GoogleLoginActivity again = Robolectric.buildActivity(GoogleLoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("ई-मेल से साइन इन करें", ((Button) again.findViewById(R.id.galtetro_sign_in_button)).getText().toString());
    }
}
