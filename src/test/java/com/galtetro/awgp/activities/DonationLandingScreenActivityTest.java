/*
 * Checks the donation hub. The drawer's donate entry restarts the hub, and each landing-list row,
 * clicked in turn, starts the screen its title names. Rows are recorded as "title -> target"
 * strings and compared in one assertion, followed by the extras that tell similar rows apart.
 * Sign-in happens in setUp before each test.
 */
package com.galtetro.awgp.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.donation.DonateOnlineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationLandingScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.signIn("hub@example.com");
    }

    @Test
    public void drawerOpensTheHubAndEachEntryOpensWhatItsTitleSays() {
        DonationLandingScreenActivity hub = Robolectric.buildActivity(DonationLandingScreenActivity.class).setup().get();
        NavigationView drawer = (NavigationView) hub.findViewById(R.id.nav_view);
        // The drawer's start is read from the application's queue, not the hub's.
        hub.onNavigationItemSelected(drawer.getMenu().findItem(R.id.donate));
        assertEquals(DonationLandingScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ListView list = (ListView) hub.findViewById(R.id.donations_landing_list);
        String[] opened = new String[list.getAdapter().getCount()];
        Intent[] intents = new Intent[opened.length];
        for (int i = 0; i < opened.length; i++) {
            // Each row is clicked on a fresh view, and its start is taken at once. The target is
            // described by short class name, by action for an implicit intent, or as "nothing"
            // when no start happened.
            list.getAdapter().getView(i, null, list).performClick();
            intents[i] = shadowOf(hub).getNextStartedActivity();
            opened[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.donation_landing_list_title))
                    .getText() + " -> " + (intents[i] == null ? "nothing"
                    : intents[i].getComponent() != null ? intents[i].getComponent().getShortClassName() : intents[i].getAction());
        }
        assertArrayEquals(new String[]{
                "My Donation -> .activities.MyDonationsActivity",
                "Donate Online -> .activities.donation.DonateOnlineActivity",
                "Donate via Bank Deposit -> .activities.donation.DonateOnlineActivity",
                "Schedule Donation -> nothing",
                "FAQ -> nothing",
                "Contact Us -> " + Intent.ACTION_SEND}, opened);
        // Online and bank-deposit donations open the same activity and differ only by the
        // donateoffline extra.
        assertFalse(intents[1].getBooleanExtra("donateoffline", false));
        assertTrue(intents[2].getBooleanExtra("donateoffline", false));
        // Contact Us sends mail addressed to the support_email string, with type message/rfc822.
        assertArrayEquals(new String[]{hub.getString(R.string.support_email)}, intents[5].getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("message/rfc822", intents[5].getType());
        // No start is left over after the loop consumed one per row.
        assertNull(shadowOf(hub).getNextStartedActivity());
        // Building the donate screen from the bank-deposit intent checks that the offline variant
        // starts.
        Robolectric.buildActivity(DonateOnlineActivity.class, intents[2]).setup();
    }
}
