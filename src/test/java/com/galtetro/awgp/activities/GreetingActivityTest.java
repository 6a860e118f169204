/*
 * Checks that the intro slides' skip button and their done button each open the feeds screen and
 * close the greeting screen.
 */
package com.galtetro.awgp.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreetingActivityTest {

    @Test
    public void skipAndDoneBothReachTheHomeList() {
        for (int button : new int[]{com.github.paolorotolo.appintro.R.id.skip, com.github.paolorotolo.appintro.R.id.done}) {
            // A new greeting screen is built for each button, because the first click finishes the
            // screen it was made on.
            GreetingActivity greeting = Robolectric.buildActivity(GreetingActivity.class).setup().get();
            greeting.findViewById(button).performClick();
            assertEquals(FeedsActivity.class.getName(), shadowOf(greeting).getNextStartedActivity().getComponent().getClassName());
            assertTrue(greeting.isFinishing());
        }
    }
}
