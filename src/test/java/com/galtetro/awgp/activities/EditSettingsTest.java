/*
 * Drives the profile screens through Robolectric against the backend from TestSupport. It checks
 * that edits made in EditSettings reach the backend's customer record and appear when
 * ProfileSettingsActivity is built again. The main test runs three edit rounds. Each round opens
 * EditSettings from the intent the profile menu starts, saves through the edit_profile menu item,
 * and idles the main looper until the next screen starts or the edit screen finishes before it
 * reads the backend's customer map. A second test checks that the Up button goes back to the
 * profile and finishes the edit screen.
 */
package com.galtetro.awgp.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSettingsTest {

    /**
     * Replaced before each test by TestSupport.backend(). The customer maps it hands out are read
     * after a save to see what the save sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /**
     * Builds a new profile screen, then idles the main looper until TestSupport reports no pending
     * requests or 10000 ms pass. Without this wait the text views could still hold what they
     * showed before the profile arrived.
     */
    private static ProfileSettingsActivity profile() throws InterruptedException {
        ProfileSettingsActivity profile = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        TestSupport.idleMainUntil(() -> TestSupport.pendingRequests() == 0, 10000);
        return profile;
    }

    /**
     * Casts to TextView, so the helper also reads the form's EditText fields, since EditText is a
     * TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        // The backend already has a customer with this email. That customer's map is fetched once
        // here and read after each save.
        TestSupport.signIn("priya@example.com");
        Map<String, Object> customer = backend.customerByEmail("priya@example.com");
        ProfileSettingsActivity profile = profile();
        assertEquals("priya", text(profile, R.id.profile_name));
        assertEquals("+919800000000", text(profile, R.id.profile_phone));
        assertEquals("priya@example.com", text(profile, R.id.profile_email));

        // Clicking the menu item only queues the intent. Popping it with getNextStartedActivity
        // lets the test build EditSettings with the same extras.
        shadowOf(profile).clickMenuItem(R.id.login_edit_profile);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditSettings.class.getName(), edit.getComponent().getClassName());
        EditSettings editSettings = Robolectric.buildActivity(EditSettings.class, edit).setup().get();

        // An empty name is not sent.
        ((EditText) editSettings.findViewById(R.id.profile_edit_name)).setText(" ");
        // With a blank name the save must do nothing: no request is left pending and no screen is
        // started.
        shadowOf(editSettings).clickMenuItem(R.id.edit_profile);
        assertEquals(0, TestSupport.pendingRequests());
        assertNull(shadowOf(editSettings).getNextStartedActivity());

        ((EditText) editSettings.findViewById(R.id.profile_edit_name)).setText("Priya Sharma");
        ((EditText) editSettings.findViewById(R.id.profile_edit_nationality)).setText("Indian");
        ((EditText) editSettings.findViewById(R.id.profile_edit_city)).setText("Haridwar");
        shadowOf(editSettings).clickMenuItem(R.id.edit_profile);
        // Waits up to 10 s for the save to start the next screen. Peeking leaves the intent queued
        // so the assertion below can still pop it.
        TestSupport.idleMainUntil(() -> shadowOf(editSettings).peekNextStartedActivity() != null, 10000);
        assertEquals(editSettings.getString(R.string.profile_uploaded_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ProfileSettingsActivity.class.getName(), shadowOf(editSettings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Priya Sharma", customer.get("name"));

        // A fresh profile() reloads the profile from the backend, so these values come from the
        // save and not from the earlier screen.
        ProfileSettingsActivity changed = profile();
        assertEquals("Priya Sharma", text(changed, R.id.profile_name));
        assertEquals("Indian", text(changed, R.id.profile_nationality));

        // Edited again: the form starts from the saved profile, and a picked date of birth goes with it.
        shadowOf(changed).clickMenuItem(R.id.login_edit_profile);
        EditSettings again = Robolectric.buildActivity(EditSettings.class, shadowOf(changed).getNextStartedActivity()).setup().get();
        assertEquals("+919800000000", text(again, R.id.profile_edit_phone));
        assertEquals("Indian", text(again, R.id.profile_edit_nationality));
        // No gender was ticked; the rest of the saved profile still fills the form.
        assertEquals("Haridwar", text(again, R.id.profile_edit_city));
        // Clicking the date field opens a DatePickerDialog, which is shown only once the looper
        // runs.
        again.findViewById(R.id.profile_edit_dob).performClick();
        shadowOf(again.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March. The form shows "5 March 1990",
        // and after saving the profile screen shows "5 Mar 1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(again.getMainLooper()).idle();
        assertEquals("5 March 1990", text(again, R.id.profile_edit_dob));
        shadowOf(again).clickMenuItem(R.id.edit_profile);
        TestSupport.idleMainUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        assertEquals("Indian", customer.get("nationality"));
        ProfileSettingsActivity dated = profile();
        assertEquals("5 Mar 1990", text(dated, R.id.profile_dob));
        // Keeps whatever value the backend stored, so the third round can compare against it
        // without knowing its format.
        Object dateOfBirth = customer.get("dateOfBirth");

        // A third edit that leaves the loaded date alone keeps it.
        shadowOf(dated).clickMenuItem(R.id.login_edit_profile);
        EditSettings third = Robolectric.buildActivity(EditSettings.class, shadowOf(dated).getNextStartedActivity()).setup().get();
        ((EditText) third.findViewById(R.id.profile_edit_nationality)).setText("Bharatiya");
        shadowOf(third).clickMenuItem(R.id.edit_profile);
        // This round waits for the edit screen to finish rather than for a started activity.
        TestSupport.idleMainUntil(third::isFinishing, 10000);
        assertEquals("Bharatiya", customer.get("nationality"));
        // The date loaded into the form is sent back unchanged even though the picker was never
        // touched.
        assertEquals(dateOfBirth, customer.get("dateOfBirth"));
        assertEquals("5 Mar 1990", text(profile(), R.id.profile_dob));
    }

    @Test
    public void upGoesBackToTheProfile() throws Exception {
        TestSupport.signIn("priya@example.com");
        // Built without the intent the profile screen would send.
        EditSettings editSettings = Robolectric.buildActivity(EditSettings.class).setup().get();
        // android.R.id.home is the Up item of the action bar.
        shadowOf(editSettings).clickMenuItem(android.R.id.home);
        assertEquals(ProfileSettingsActivity.class.getName(), shadowOf(editSettings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editSettings.isFinishing());
    }
}
