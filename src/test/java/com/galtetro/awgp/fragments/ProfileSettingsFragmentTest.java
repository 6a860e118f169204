/*
 * Checks that the language picked on the settings tab changes the strings of screens built
 * afterwards. myFeedsTitle builds a fresh MediaActivity and reads its drawer's my_feeds title, so
 * each check sees only the language in force at that moment. The default locale is captured when
 * the test instance is made and restored after the test.
 */
package com.galtetro.awgp.fragments;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.MediaActivity;
import com.galtetro.awgp.activities.ProfileSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsFragmentTest {

    /**
     * Captured before the language is changed, so tearDown can put back the default locale the
     * choice may alter.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static String myFeedsTitle() {
        MediaActivity screen = Robolectric.buildActivity(MediaActivity.class).setup().get();
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.my_feeds).getTitle().toString();
    }

    @Test
    public void languageChosenInTheSettingsTabLastsForLaterScreens() throws Exception {
        TestSupport.signIn("priya@example.com");
        ProfileSettingsActivity settings = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        ((ViewPager) settings.findViewById(R.id.login_pager)).setCurrentItem(1);
        Spinner language = (Spinner) settings.findViewById(R.id.languageSpinner);
        language.setSelection(2);
        // Runs the spinner's queued selection handling on the main looper before the next screen
        // is built.
        ShadowLooper.idleMainLooper();
        // Index 2 selects the Hindi title; index 1 below brings back the English one.
        assertEquals("मेरी फ़ीड", myFeedsTitle());
        language.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("My Feeds", myFeedsTitle());
    }
}
