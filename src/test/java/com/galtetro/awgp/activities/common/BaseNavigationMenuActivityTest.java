/*
 * Tests the navigation drawer and toolbar shared by the main screens, using MediaActivity as the
 * host. It covers logout, which clears preferences, ends the service session and drops channel
 * topics before a new user signs in, and checks that each drawer item starts the right screen for
 * plain users and admins. It also checks that a language chosen in the drawer lasts across
 * screens. drawer() and topics() are the helpers: the first fires a menu item and returns the
 * intent it started, the second refreshes and reads the push topic set.
 */
package com.galtetro.awgp.activities.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.AdminNotificationActivity;
import com.galtetro.awgp.activities.ChannelsActivity;
import com.galtetro.awgp.activities.DonationLandingScreenActivity;
import com.galtetro.awgp.activities.FeedsActivity;
import com.galtetro.awgp.activities.GoogleLoginActivity;
import com.galtetro.awgp.activities.GuruCharanomeActivity;
import com.galtetro.awgp.activities.LiveDarshanActivity;
import com.galtetro.awgp.activities.MediaActivity;
import com.galtetro.awgp.activities.ProfileSettingsActivity;
import com.galtetro.awgp.activities.UserNotificationActivity;
import com.galtetro.awgp.activities.epublications.EPubMainActivity;
import com.galtetro.awgp.helper.PreferencesUtils;
import com.galtetro.invite.InviteActivity;
import com.galtetro.naadyog.activities.PlayListActivity;
import com.google.android.gms.gcm.GcmPubSub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;
import java.util.Set;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseNavigationMenuActivityTest {

    private BackendServer backend;

    /**
     * Captured when the test object is built and restored after each test, so a locale change made
     * during one test does not carry into later ones.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    private static Set<String> topics() {
        // Registration runs first so the topic set reflects the current sign-in or sign-out.
        TestSupport.runRegistrationServices();
        return GcmPubSub.getInstance(RuntimeEnvironment.getApplication()).getTopics();
    }

    /** Picks the drawer item; returns the screen it started. */
    private static Intent drawer(MediaActivity screen, int item) {
        NavigationView nav = (NavigationView) screen.findViewById(R.id.nav_view);
        // Firing the menu item goes through the drawer's item listener just as a tap would; the
        // next started intent is null if nothing was started.
        nav.getMenu().performIdentifierAction(item, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void logoutFromTheToolbarEndsTheSessionAndTheNextUserSendsOwnHeaders() throws Exception {
        TestSupport.signIn("admin@example.com");
        // Read before logout, because the logout clears these preferences.
        String myChannels = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "MY_CHANNELS");
        Set<String> subscribed = topics();
        // A topic subscribed at sign-in must be present, showing the subscription step ran before
        // logout is tested.
        assertTrue(subscribed.contains("/topics/80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92"));

        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        shadowOf(media).clickMenuItem(R.id.logout);
        Intent next = shadowOf(media).getNextStartedActivity();
        assertEquals("logout", next.getStringExtra("logout"));
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class, next).setup().get();
        // The "sid" preference reading back as its own key name is taken as the sign that logout
        // cleared it.
        TestSupport.idleMainUntil(() -> "sid".equals(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid")), 10000);

        // The login screen, preferences cleared, the service's session ended, topics gone.
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_sign_in_button).getVisibility());
        assertEquals("OTP_VERIFY", PreferencesUtils.getSharedPreferenceValue("OTP", "OTP_VERIFY"));
        // The service no longer holds a token for the signed-out customer.
        assertNull(backend.customerByEmail("admin@example.com").get("jwtToken"));
        Set<String> left = topics();
        int channels = 0;
        for (String topic : subscribed) {
            // Strips the "/topics/" prefix, e.g. "/topics/abc" gives "abc", and counts only topics
            // whose id appears in the saved channel list; each of those must be gone.
            if (myChannels.contains(topic.substring("/topics/".length()))) {
                assertFalse(topic, left.contains(topic));
                channels++;
            }
        }
        assertEquals(2, channels);

        // Another user signs in: the requests now carry that user's headers.
        TestSupport.signIn("ravi@example.com");
        // The last request's headers name the new user and carry that user's token, not the
        // admin's.
        assertEquals("ravi@example.com", backend.lastHeader("email"));
        assertEquals(backend.customerByEmail("ravi@example.com").get("jwtToken"), backend.lastHeader("securityToken"));
    }

    @Test
    public void drawerOfAPlainUserOpensEachScreenAndLogsOut() throws Exception {
        TestSupport.signIn("ravi@example.com");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        int[] items = {R.id.my_feeds, R.id.channels, R.id.donate, R.id.notification, R.id.sk_live_menu, R.id.naadYoga,
                R.id.guruCharanome, R.id.books_menu, R.id.sk_media_menu, R.id.invite_menu, R.id.settings};
        // Parallel to items: item i must start screens[i]; the media item reopens MediaActivity
        // itself.
        Class<?>[] screens = {FeedsActivity.class, ChannelsActivity.class, DonationLandingScreenActivity.class,
                UserNotificationActivity.class, LiveDarshanActivity.class, PlayListActivity.class, GuruCharanomeActivity.class,
                EPubMainActivity.class, MediaActivity.class, InviteActivity.class, ProfileSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), drawer(media, items[i]).getComponent().getClassName());
        }
        // The three pages of live darshan, each by its own extra.
        assertEquals(media.getString(R.string.shivr_menu_url), drawer(media, R.id.shivir_menu).getStringExtra("shivrURL"));
        assertEquals(media.getString(R.string.social_initiatives_url),
                drawer(media, R.id.social_initiatives_menu).getStringExtra("socialinitiativeurl"));
        assertEquals(media.getString(R.string.spiritual_wisdom_url),
                drawer(media, R.id.spiritual_wisdom_menu).getStringExtra("spritualwisdom"));

        Intent logout = drawer(media, R.id.logout);
        assertEquals(GoogleLoginActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("logout", logout.getStringExtra("logout"));
        // Logging out from the drawer also finishes the current screen.
        assertTrue(media.isFinishing());
    }

    @Test
    public void drawerOfAnAdminOpensAdminNotificationsAndTheGuruCharanomeFeeds() throws Exception {
        TestSupport.signIn("admin@example.com");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // For an admin, the notification item opens the admin screen rather than the user
        // notification screen.
        assertEquals(AdminNotificationActivity.class.getName(), drawer(media, R.id.notification).getComponent().getClassName());
        Intent guru = drawer(media, R.id.guruCharanome);
        assertEquals(FeedsActivity.class.getName(), guru.getComponent().getClassName());
        // For an admin, the guru item opens the feeds list with the GURUCHARANOME flag instead of
        // its own screen.
        assertTrue(guru.getBooleanExtra("GURUCHARANOME", false));
    }

    @Test
    public void kannadaChosenInTheDrawerDialogShowsAndLasts() throws Exception {
        TestSupport.signIn("ravi@example.com");
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ((NavigationView) media.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.selectLanguage, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Position 2 of the three languages is the one the Kannada titles below belong to.
        shadowOf(dialog).clickOnItem(2);
        // Choosing a language restarts the screen so its menu is rebuilt.
        Intent restart = shadowOf(media).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), restart.getComponent().getClassName());
        MediaActivity kannada = Robolectric.buildActivity(MediaActivity.class, restart).setup().get();
        assertEquals("ನನ್ನ ಫೀಡ್‌ಗಳು", ((NavigationView) kannada.findViewById(R.id.nav_view)).getMenu().findItem(R.id.my_feeds).getTitle());

        // Another screen opened later shows it too.
        MediaActivity later = Robolectric.buildActivity(MediaActivity.class).setup().get();
        assertEquals("ಲಾಗ್ ಔಟ್", ((NavigationView) later.findViewById(R.id.nav_view)).getMenu().findItem(R.id.logout).getTitle());
    }
}
