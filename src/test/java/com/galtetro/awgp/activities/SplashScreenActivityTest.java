/*
 * Checks that a signed-out launch of the splash screen goes to the login screen, and that the
 * login screen opens from the intent it is given.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;

import com.galtetro.awgp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        // The stub backend is started even though no user signs in.
        TestSupport.backend();
    }

    @Test
    public void signedOutLaunchOpensTheLoginScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GoogleLoginActivity.class.getName(), next.getComponent().getClassName());
        // Setting up the login screen from the forwarded intent must not throw.
        Robolectric.buildActivity(GoogleLoginActivity.class, next).setup();
    }
}
