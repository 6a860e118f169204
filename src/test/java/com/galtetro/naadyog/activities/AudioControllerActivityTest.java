/*
 * Robolectric test of the full player screen, opened by tapping the first row of the list. It
 * checks the shadow MediaPlayer's state after each button, seeks through the seek bar, and saves
 * repeat and pause settings that a second screen must read back from the audio table.
 */
package com.galtetro.naadyog.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.handler.MusicManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galtetro.naadyog.NaadYogTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioControllerActivityTest {

    /**
     * Every MediaPlayer built during the test is added here by the create listener registered in
     * setUp, in creation order, so index 0 is the first player the app builds.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        NaadYogTestSupport.audioFile("Om");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static String text(AudioControllerActivity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    @Test
    public void playsPausesSeeksStopsAndKeepsTheSongsSettings() throws Exception {
        PlayListActivity list = PlayListActivityTest.open();
        PlayListActivityTest.row(list, 0).performClick();
        Intent full = shadowOf(list).getNextStartedActivity();
        AudioControllerActivity screen = Robolectric.buildActivity(AudioControllerActivity.class, full).setup().get();
        assertEquals("Om", text(screen, R.id.ny_player_audio_name));
        // "1/21" is the first of 21 repeats, the count Om has before any setting is saved.
        assertEquals("1/21", text(screen, R.id.ny_player_repeat));

        screen.findViewById(R.id.ny_player_pause).performClick();
        assertEquals(State.PAUSED, players.get(0).getState());
        SeekBar seek = (SeekBar) screen.findViewById(R.id.ny_player_seekbar);
        // Setting progress alone does not seek; calling onStopTrackingTouch runs what releasing
        // the bar runs.
        seek.setProgress(1200);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // Idling the main looper 900 ms lets posted position updates run; 1200 ms then shows as
        // "00:00:01", so the label drops the leftover milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1200, MusicManager.getSingleton().getCurrentPosition());
        assertEquals("00:00:01", text(screen, R.id.ny_player_position));
        screen.findViewById(R.id.ny_player_play).performClick();
        assertEquals(State.STARTED, players.get(0).getState());
        int position = MusicManager.getSingleton().getCurrentPosition();
        // Play resumes from the seek point; the window up to 1400 allows for time the shadow
        // player has advanced before the position is read.
        assertTrue("resumed at " + position, position >= 1200 && position < 1400);
        screen.findViewById(R.id.ny_player_stop).performClick();
        assertEquals(State.IDLE, players.get(0).getState());

        ((EditText) screen.findViewById(R.id.ny_player_repeat_config)).setText("3");
        ((EditText) screen.findViewById(R.id.ny_player_pause_config)).setText("2");
        screen.findViewById(R.id.ny_player_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The audio table holds only Om, so the query yields the single pair "3,2".
        assertEquals("3,2", rows("select repeat_config || ',' || pause_config from audio"));

        // A new screen from the same intent must read the saved values back, and its counter
        // starts at 1 of the new 3 repeats.
        AudioControllerActivity again = Robolectric.buildActivity(AudioControllerActivity.class, full).setup().get();
        assertEquals("3", text(again, R.id.ny_player_repeat_config));
        assertEquals("2", text(again, R.id.ny_player_pause_config));
        assertEquals("1/3", text(again, R.id.ny_player_repeat));
    }
}
