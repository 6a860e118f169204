/*
 * Robolectric tests of the playlist screen: the first run's setup, an offline first run finished
 * later, browsing categories that fetch their cloud lists, the options menu, refused storage,
 * downloads, the small player bar and failed downloads. The static helpers open the screen through
 * the drawer and read the toolbar, the menu and the rows the RecyclerView shows; AlarmActivityTest
 * and AudioControllerActivityTest reuse open(), menu() and row(). Checks on the UI go together
 * with queries on the app's tables through rows(). Background work is awaited by polling
 * TestSupport.idleMainUntil until a table or the list reaches the expected state.
 */
package com.galtetro.naadyog.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.activities.LiveDarshanActivity;
import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.constants.NaadYogaConstants;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.sqlite.entity.Audio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static com.galtetro.naadyog.NaadYogTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        TestSupport.signIn("seeker@example.com");
        // Om's duration metadata lets the app read the length of the first-run audio.
        NaadYogTestSupport.audioFile("Om");
    }

    /** Opens Naad Yog from the drawer and waits until the first run is done. */
    public static PlayListActivity open() throws Exception {
        // The screen is reached as a user reaches it: the drawer's naadYoga item starts
        // PlayListActivity, and that intent is replayed into a real activity.
        LiveDarshanActivity drawer = Robolectric.buildActivity(LiveDarshanActivity.class).setup().get();
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.naadYoga, 0);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, next).setup().get();
        // Three categories (Downloaded, Mantra, Dhun) mark a finished online first run; polling
        // stops there or at the 5000 limit.
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio_category").equals("3"), 5000);
        return screen;
    }

    public static String title(PlayListActivity screen) {
        return String.valueOf(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    /** The names the list shows, joined by commas. */
    public static String shown(PlayListActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.naadyoga_music_list);
        // An invisible list yields "", so callers polling on its content keep waiting instead of
        // failing.
        if (list.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Laying out on a 1000 by 2000 box makes RecyclerView create its row views, so
        // getChildCount counts what is shown.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.group_txt)).getText());
        }
        return out.toString();
    }

    public static Menu menu(PlayListActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks a category from the menu's category filter, by its catalogue id. */
    public static void browse(PlayListActivity screen, int uniqueId) {
        // The ids used here are 1111 for Downloaded, 2 for Mantra and 3 for Dhun.
        menu(screen).performIdentifierAction(uniqueId, 0);
    }

    public static View row(PlayListActivity screen, int position) {
        // shown() is called only for its layout; without it the list has no children yet.
        shown(screen);
        return ((RecyclerView) screen.findViewById(R.id.naadyoga_music_list)).getChildAt(position);
    }

    @Test
    public void firstOpenSetsUpTheAppAndASecondOpenRepeatsNothing() throws Exception {
        PlayListActivity screen = open();

        // The first run puts Om.mp3 in the app directory with real content, more than 1000 bytes.
        assertTrue(new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Om.mp3").length() > 1000);
        assertEquals("Om", rows("select name from audio"));
        assertEquals("Downloaded", rows("select c.name from audio_has_categories h join audio_category c on c.id = h.category_id"));
        assertEquals("1", rows("select count(*) from alarm"));
        assertEquals("Downloaded,Mantra,Dhun", rows("select name from audio_category order by id"));
        assertEquals("Downloaded", title(screen));
        assertEquals("Om", shown(screen));

        // A second open must leave the audio, the alarm and the categories as they were.
        PlayListActivity again = open();
        assertEquals("Om", rows("select name from audio"));
        assertEquals("1", rows("select count(*) from alarm"));
        assertEquals("Downloaded,Mantra,Dhun", rows("select name from audio_category order by id"));
        assertEquals("Om", shown(again));
    }

    @Test
    public void anOfflineFirstOpenIsCompletedByTheNextOpenAndNothingDoubles() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back; with none, the screen built
        // directly still finishes its local part: one alarm and Om under Downloaded.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PlayListActivity offline = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        TestSupport.idleMainUntil(() -> rows("select count(*) from alarm").equals("1"), 5000);
        assertEquals("Downloaded", rows("select name from audio_category"));
        assertEquals("Om", shown(offline));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, open() waits for the three categories, and nothing stored offline is added
        // a second time.
        PlayListActivity screen = open();
        assertEquals("Downloaded,Mantra,Dhun", rows("select name from audio_category order by id"));
        assertEquals("Om", rows("select name from audio"));
        assertEquals("1", rows("select count(*) from alarm"));
        assertEquals("Om", shown(screen));
    }

    @Test
    public void aCategoryWithNoLocalAudioFetchesItsCloudListAtOnce() throws Exception {
        PlayListActivity screen = open();
        // Menu item 2's submenu holds the categories in id order, while item 1 stays hidden.
        SubMenu categories = menu(screen).getItem(2).getSubMenu();
        assertEquals(3, categories.size());
        assertEquals("Dhun", String.valueOf(categories.getItem(2).getTitle()));
        assertFalse(menu(screen).getItem(1).isVisible());

        browse(screen, 3);
        // Dhun has no local audio, so picking it fetches its cloud list at once; polling waits
        // until the list shows more than Om.
        TestSupport.idleMainUntil(() -> !shown(screen).equals("Om"), 5000);
        assertEquals("Dhun", title(screen));
        assertEquals("Flute Dhun,Bell Dhun", shown(screen));
        // Bell Dhun is not downloaded, so its row shows the download icon.
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.icon_download).getVisibility());

        browse(screen, 1111);
        assertEquals("Downloaded", title(screen));
        assertEquals("Om", shown(screen));
    }

    @Test
    public void theCategoriesShowOnceEachTimeTheMenuIsPrepared() throws Exception {
        PlayListActivity screen = open();
        // the menu is prepared again each time it opens
        screen.onPrepareOptionsMenu(menu(screen));
        // Preparing the menu twice must not add the categories again: three entries, in the same
        // order.
        screen.onPrepareOptionsMenu(menu(screen));
        SubMenu categories = menu(screen).getItem(2).getSubMenu();
        assertEquals(3, categories.size());
        assertEquals("Downloaded", String.valueOf(categories.getItem(0).getTitle()));
        assertEquals("Dhun", String.valueOf(categories.getItem(2).getTitle()));
    }

    @Test
    public void withStorageRefusedTheCloudPromptsWaitEnds() throws Exception {
        // Without write permission the screen shows the cloud prompt instead of setting up the
        // first run.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_download_audios).getVisibility());

        // no category to fetch: the wait goes away instead of staying up
        screen.findViewById(R.id.text_download_from_cloud).performClick();
        // The latest dialog is the wait the tap put up; with no category stored there is nothing
        // to fetch, and the wait must close.
        Dialog wait = ShadowDialog.getLatestDialog();
        TestSupport.idleMainUntil(() -> !wait.isShowing(), 5000);
        assertFalse(wait.isShowing());
        assertEquals("", rows("select name from audio_category"));
    }

    @Test
    public void downloadedAudiosJoinTheCategoryAndTheDownloadedList() throws Exception {
        NaadYogTestSupport.audioFile("Morning Chant");
        // Both chants get duration metadata so their downloaded files can be read like Om.
        NaadYogTestSupport.audioFile("Evening Chant");
        PlayListActivity screen = open();
        browse(screen, 2);
        TestSupport.idleMainUntil(() -> shown(screen).contains("Chant"), 5000);

        // Each tap downloads one chant; the polls wait for 2 and then 3 audio rows so the second
        // tap starts after the first download is stored.
        row(screen, 0).performClick();
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio").equals("2"), 5000);
        row(screen, 1).performClick();
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio").equals("3"), 5000);

        // The downloaded file must have exactly 38 * 417 = 15846 bytes.
        assertEquals(38 * 417, new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Morning Chant.mp3").length());
        assertEquals("Morning Chant,Evening Chant", rows("select a.name from audio a join audio_has_categories h on h.audio_id = a.id"
                + " join audio_category c on c.id = h.category_id where c.name = 'Mantra' order by a.id"));
        // A downloaded row hides its download icon.
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.icon_download).getVisibility());
        browse(screen, 1111);
        // Downloaded lists every stored audio in id order, Mantra only its two chants.
        assertEquals("Om,Morning Chant,Evening Chant", shown(screen));
        browse(screen, 2);
        assertEquals("Morning Chant,Evening Chant", shown(screen));
    }

    @Test
    public void theSmallPlayerShowsTheSongAndPlaysOrPausesItUntilTheScreenGoes() throws Exception {
        // The screen is built directly rather than through the drawer, so the controller can
        // replay its lifecycle below.
        ActivityController<PlayListActivity> controller = Robolectric.buildActivity(PlayListActivity.class).setup();
        PlayListActivity screen = controller.get();
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio_category").equals("3"), 5000);
        View bar = screen.findViewById(R.id.player_min_bottom);
        // The small player bar stays hidden until a song has played.
        assertEquals(View.GONE, bar.getVisibility());

        // the tap opens the full player; back from it, the bar shows the song
        row(screen, 0).performClick();
        // The row tap starts the full player; pausing, stopping, restarting and resuming the
        // controller stands for coming back from it.
        controller.pause().stop().restart().resume();
        // 1850 ms equals AUDIO_MS, the whole audio, so position and length both read 1850 ms,
        // shown in whole seconds as "00:00:01/00:00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1850));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Om", text(screen, R.id.p_m_audio_name));
        assertEquals("00:00:01/00:00:01", text(screen, R.id.p_m_audio_duration));
        assertEquals("1/21", text(screen, R.id.p_m_audio_repeat));
        // While the song plays the play icon is hidden and the pause icon shows.
        assertEquals(View.GONE, screen.findViewById(R.id.p_m_play_icons).getVisibility());

        screen.findViewById(R.id.p_m_pause_icons).performClick();
        assertFalse(MusicManager.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p_m_play_icons).getVisibility());
        screen.findViewById(R.id.p_m_play_icons).performClick();
        assertTrue(MusicManager.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p_m_pause_icons).getVisibility());

        bar.performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        // Earlier taps also started activities, such as the full player from the row, so the queue
        // is drained until the AudioControllerActivity intent comes up.
        while (full != null && !AudioControllerActivity.class.getName().equals(full.getComponent().getClassName())) {
            full = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("Om", ((Audio) full.getSerializableExtra("currently_selected_song")).getName());

        // once the screen is gone, what happens to the song no longer shows on it
        controller.pause();
        // The screen is paused before the song is; the play icon stays hidden, so the screen no
        // longer follows the player.
        MusicManager.getSingleton().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, screen.findViewById(R.id.p_m_play_icons).getVisibility());
    }

    static String text(PlayListActivity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    @Test
    public void aMissingFileOrNoNetworkIsToldAndChangesNothingElse() throws Exception {
        NaadYogTestSupport.audioFile("Morning Chant");
        NaadYogTestSupport.audioFile("Flute Dhun");
        PlayListActivity screen = open();
        browse(screen, 2);
        TestSupport.idleMainUntil(() -> shown(screen).contains("Chant"), 5000);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the tap only shows a toast and writes no file.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(screen, 0).performClick();
        TestSupport.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Morning Chant.mp3").exists());

        // online, a download cancelled before its first bytes leaves no file
        shadowOf(cm).setActiveNetworkInfo(online);
        // PausedExecutorService holds the download task until runAll, so the cancel on the
        // progress dialog lands before the task starts; passing null afterwards puts the default
        // executor back.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        row(screen, 0).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Morning Chant.mp3").exists());

        // a file the server does not have is told
        Audio listed = ((List<Audio>) ReflectionHelpers.getField(((RecyclerView) screen.findViewById(R.id.naadyoga_music_list)).getAdapter(), "adaptorPlayList")).get(0);
        String path = listed.getPath();
        listed.setPath(path.replace("/audio/", "/gone/"));
        row(screen, 0).performClick();
        TestSupport.idleMainUntil(() -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Request failed, please try again", ShadowToast.getTextOfLatestToast());
        listed.setPath(path);

        // the download comes; once its file is gone, a tap removes it
        row(screen, 0).performClick();
        // With the real path the download completes, adding a second audio row.
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio").equals("2"), 5000);
        browse(screen, 1111);
        // In Downloaded, row 1 is Morning Chant; with its file deleted, the tap reports it,
        // removes its row from the audio table, and restarts the screen.
        assertTrue(new File(NaadYogaConstants.APP_DIRECTORY_PATH, "Morning Chant.mp3").delete());
        row(screen, 1).performClick();
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
        assertEquals("Om", rows("select name from audio"));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), next.getComponent().getClassName());

        // the next download shows under its own category only
        PlayListActivity again = Robolectric.buildActivity(PlayListActivity.class, next).setup().get();
        // On the restarted screen Flute Dhun is downloaded from Dhun, bringing the count back to
        // 2, yet Mantra still lists only its two chants.
        browse(again, 3);
        TestSupport.idleMainUntil(() -> shown(again).contains("Dhun"), 5000);
        row(again, 0).performClick();
        TestSupport.idleMainUntil(() -> rows("select count(*) from audio").equals("2"), 5000);
        browse(again, 2);
        TestSupport.idleMainUntil(() -> shown(again).contains("Chant"), 5000);
        assertEquals("Morning Chant,Evening Chant", shown(again));
    }
}
