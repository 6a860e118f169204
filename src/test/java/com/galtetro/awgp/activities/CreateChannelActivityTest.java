/*
 * Tests the create/edit channel form. Helpers fill the name, description and visibility spinner,
 * and read the user's channels back as NotificationGroupDTO by parsing the JSON from ChannelCalls
 * with Jackson. Another helper drains started activities into class names. A gallery pick is
 * simulated by answering the picker's activity result with a content Uri whose cursor Robolectric
 * serves with the file's path. Tests cover creating with and without an image, refusing empty
 * fields before sending, editing from the admin screen across a recreate, and a failed upload.
 */
package com.galtetro.awgp.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.galtetro.awgp.ChannelCalls;
import com.galtetro.awgp.ListCursor;
import com.galtetro.awgp.R;
import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.dto.NotificationGroupDTO;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateChannelActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /** The customer's channels as the stand-in holds them. */
    static List<NotificationGroupDTO> channels(String customerSid) throws Exception {
        // The TypeReference keeps the generic element type, so Jackson builds NotificationGroupDTO
        // objects instead of maps.
        return new ObjectMapper().readValue(ChannelCalls.myChannels(customerSid), new TypeReference<List<NotificationGroupDTO>>() {
        });
    }

    /**
     * Returns the first channel with that exact name, or null when none matches, which the edit
     * test relies on.
     */
    static NotificationGroupDTO channel(String customerSid, String name) throws Exception {
        for (NotificationGroupDTO c : channels(customerSid)) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    static void fill(Activity activity, String name, String description, int visibility) {
        ((EditText) activity.findViewById(R.id.channel_name_edt)).setText(name);
        ((EditText) activity.findViewById(R.id.channel_desc_edt)).setText(description);
        ((Spinner) activity.findViewById(R.id.channel_visibility)).setSelection(visibility);
        // Idling runs any posted work, such as the spinner's selection callback, before the caller
        // clicks the menu.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The activities started since the last call, by class name. */
    static List<String> started() {
        Application app = RuntimeEnvironment.application;
        List<String> names = new ArrayList<>();
        // Drains the application's queue of started activities; implicit intents without a
        // component are skipped.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                names.add(i.getComponent().getClassName());
            }
        }
        return names;
    }

    /** Picks a file as the gallery would hand it back. */
    static void pickImage(CreateChannelActivity activity, File image) {
        // The picture opens a dialog, and its gallery option starts an activity for result; that
        // intent is kept so the result can be routed back to it.
        activity.findViewById(R.id.channel_pic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.select_from_gallery_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The Uri varies with the file name's hash. Its cursor has one "_data" column holding the
        // absolute path, which is how the form gets at the file.
        Uri uri = Uri.parse("content://channels.test.gallery/images/" + image.getName().hashCode());
        shadowOf(activity.getContentResolver()).setCursor(uri, new ListCursor(new String[]{"_data"}, new String[]{image.getAbsolutePath()}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void createTwoChannelsWithAndWithoutAnImage() throws Exception {
        String me = TestSupport.signIn("create@example.com");
        // Clearing here makes the later getNextStartedService call return the new channel's
        // subscription.
        shadowOf(RuntimeEnvironment.application).clearStartedServices(); // the sign-in's topic subscriptions
        CreateChannelActivity plain = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        // Spinner position 1 is checked below to store visibility "Pur".
        fill(plain, "Create Plain", "No picture", 1);
        shadowOf(plain).clickMenuItem(R.id.create_channel);
        List<String> first = new ArrayList<>();
        // addAll returns true as soon as anything was started, so this wait ends at the first
        // batch.
        TestSupport.idleMainUntil(() -> first.addAll(started()), 5000);
        assertEquals(Arrays.asList(ChannelsActivity.class.getName()), first);

        NotificationGroupDTO created = channel(me, "Create Plain");
        assertEquals("Pur", String.valueOf(created.getGroupVisible()));
        // Creating a channel starts a subscription service for the new channel's sid.
        assertEquals(created.getSid(), shadowOf(RuntimeEnvironment.application).getNextStartedService().getStringExtra("SUBSCRIPTION"));

        File image = File.createTempFile("channel", ".jpg");
        // A few bytes are written so the file exists with content to upload.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        CreateChannelActivity withImage = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        fill(withImage, "Create Pictured", "With a picture", 0);
        pickImage(withImage, image);
        shadowOf(withImage).clickMenuItem(R.id.create_channel);
        List<String> next = new ArrayList<>();
        // With "&& false" the wait never ends early: it idles the full 5000 ms and collects every
        // start, so any second navigation would show up in the assertion.
        TestSupport.idleMainUntil(() -> next.addAll(started()) && false, 5000);

        assertEquals(Arrays.asList(ChannelsActivity.class.getName()), next);
        NotificationGroupDTO pictured = channel(me, "Create Pictured");
        // The path must end in awgp_image_ plus digits and .jpg under the storage host; the actual
        // path is the failure message.
        assertTrue(pictured.getFilePath(), pictured.getFilePath().matches(".*/awgp\\.storage\\.googleapis\\.com/awgp_image_\\d+\\.jpg"));

        // The new channels are listed under my channels.
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        ChannelsActivity channels = ChannelsActivityTest.open();
        TestSupport.idleMainUntil(() -> ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 1)).contains("Create Pictured"), 5000);
        assertTrue(ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 1)).containsAll(Arrays.asList("Create Plain", "Create Pictured")));
    }

    @Test
    public void emptyNameOrDescriptionIsRefusedBeforeSending() throws Exception {
        String me = TestSupport.signIn("create-empty@example.com");
        // Snapshot of the channel list, compared at the end to prove nothing was created.
        String signedIn = ChannelCalls.myChannels(me);
        CreateChannelActivity activity = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        fill(activity, "", "Something", 0);
        shadowOf(activity).clickMenuItem(R.id.create_channel);
        assertEquals(activity.getString(R.string.CHANNEL_NAME_REQUIRED), ShadowToast.getTextOfLatestToast());
        fill(activity, "Create Empty", "", 0);
        shadowOf(activity).clickMenuItem(R.id.create_channel);
        assertEquals(activity.getString(R.string.CHANNEL_DESCRIPTION_REQUIRED), ShadowToast.getTextOfLatestToast());
        // A predicate that is always false simply idles for 300 ms, giving any stray request time
        // to land.
        TestSupport.idleMainUntil(() -> false, 300);
        assertEquals(signedIn, ChannelCalls.myChannels(me));
        assertTrue(started().isEmpty());
    }

    @Test
    public void editFromTheAdminScreenSendsOneUpdate() throws Exception {
        String me = TestSupport.signIn("edit@example.com");
        ChannelCalls.channel(me, "Edit Before", "Pu");
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        // The admin screen receives the stored channel as GROUP_INFO.
        Intent open = new Intent(RuntimeEnvironment.application, AdminChannelProfileActivity.class)
                .putExtra("GROUP_INFO", channel(me, "Edit Before")).putExtra("From", "MyChannelList");
        AdminChannelProfileActivity admin = Robolectric.buildActivity(AdminChannelProfileActivity.class, open).setup().get();
        // Drains and discards anything started so far, so the next read sees the edit form's
        // intent.
        started();
        shadowOf(admin).clickMenuItem(R.id.channels_edit_channel);
        Intent edit = shadowOf(admin).getNextStartedActivity();

        ActivityController<CreateChannelActivity> form = Robolectric.buildActivity(CreateChannelActivity.class, edit).setup();
        CreateChannelActivity activity = form.get();
        assertEquals("Edit Before", ((EditText) activity.findViewById(R.id.channel_name_edt)).getText().toString());
        // In edit mode the visibility spinner is disabled.
        assertTrue(!activity.findViewById(R.id.channel_visibility).isEnabled());
        // Turned (the screen is recreated), the form still edits the channel: the save updates it, no new channel.
        activity = form.recreate().get();
        File image = File.createTempFile("edit", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        pickImage(activity, image);
        ((EditText) activity.findViewById(R.id.channel_name_edt)).setText("Edit After");
        shadowOf(activity).clickMenuItem(R.id.create_channel);
        List<String> next = new ArrayList<>();
        // Same full-length wait as above, here 4000 ms, to catch every started activity.
        TestSupport.idleMainUntil(() -> next.addAll(started()) && false, 4000);

        assertEquals(Arrays.asList(ChannelsActivity.class.getName()), next);
        // The old name is gone and the visibility is unchanged, so the save renamed the channel
        // rather than adding one.
        assertNull(channel(me, "Edit Before"));
        NotificationGroupDTO after = channel(me, "Edit After");
        assertEquals("Pu", String.valueOf(after.getGroupVisible()));
        assertTrue(after.getFilePath().contains("/awgp.storage.googleapis.com/"));
        ChannelCalls.storeRoles(RuntimeEnvironment.application);
        ChannelsActivity channels = ChannelsActivityTest.open();
        TestSupport.idleMainUntil(() -> ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 1)).contains("Edit After"), 5000);
        // Exactly one owned channel: the edit updated the existing channel instead of creating
        // another.
        assertEquals(Arrays.asList("Edit After"), ChannelsActivityTest.names(ChannelsActivityTest.tab(channels, 1)));
    }

    @Test
    public void failedUploadClosesTheDialogAndCreatesNothing() throws Exception {
        String me = TestSupport.signIn("create-fail@example.com");
        String signedIn = ChannelCalls.myChannels(me);
        // The file is deleted after the pick but before the save, so the upload cannot read it.
        File image = File.createTempFile("gone", ".jpg");
        CreateChannelActivity activity = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
        fill(activity, "Create Failed", "Picture lost", 0);
        pickImage(activity, image);
        image.delete();
        shadowOf(activity).clickMenuItem(R.id.create_channel);
        TestSupport.idleMainUntil(() -> activity.getString(R.string.file_upload_fail).equals(ShadowToast.getTextOfLatestToast()), 5000);

        assertEquals(activity.getString(R.string.file_upload_fail), ShadowToast.getTextOfLatestToast());
        // The failure must also dismiss the progress dialog, and the channel list stays as it was
        // at sign-in.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(signedIn, ChannelCalls.myChannels(me));
    }
}
