/*
 * Drives MusicManager through the playlist screen and the full player under Robolectric, and
 * checks it by the MediaPlayer shadows it creates and the notifications it posts. Each test starts
 * from NaadYogTestSupport set-up with one audio file, Om. Every MediaPlayer the app builds is
 * recorded in creation order, so the list's size counts the plays and its entries show each
 * player's state. The main looper's clock is advanced through idle, so the repeat pause and
 * playback positions are checked against exact clock steps.
 */
package com.galtetro.naadyog.handler;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.activities.AudioControllerActivity;
import com.galtetro.naadyog.activities.PlayListActivity;
import com.galtetro.naadyog.activities.PlayListActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galtetro.naadyog.NaadYogTestSupport.AUDIO_MS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {

    /**
     * Shadows of the MediaPlayers created during the test, in creation order, filled by the create
     * listener that setUp registers.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        NaadYogTestSupport.audioFile("Om");
        // Robolectric calls this for each MediaPlayer constructed, so players.size() is the number
        // of players started so far.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Runs the main looper's tasks that come due within the next ms milliseconds of simulated
     * time; completion callbacks and the repeat pause fire only through this.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts the notifications currently posted, as Robolectric's NotificationManager shadow
     * records them.
     */
    private static int notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void aSongRepeatsWithItsPauseBetweenAndATapPlaysOrResumesIt() throws Exception {
        PlayListActivity screen = PlayListActivityTest.open();
        PlayListActivityTest.row(screen, 0).performClick();
        // One tap makes exactly one player, already started, and posts its notification.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals(1, notifications());

        // the full player that the tap opened: two plays, one second apart
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(AudioControllerActivity.class.getName(), full.getComponent().getClassName());
        // Builds the full player from the very intent the tap sent, so it opens with the extras
        // the tap put in.
        AudioControllerActivity player = Robolectric.buildActivity(AudioControllerActivity.class, full).setup().get();
        ((EditText) player.findViewById(R.id.ny_player_repeat_config)).setText("2");
        ((EditText) player.findViewById(R.id.ny_player_pause_config)).setText("1");
        // Saves two repeats with a one-second pause; the steps below time the gap.
        player.findViewById(R.id.ny_player_save).performClick();

        idle(AUDIO_MS);
        assertEquals(State.PLAYBACK_COMPLETED, players.get(0).getState());
        // Half a second after completion there is still no second player, because 500 ms is short
        // of the one-second pause.
        idle(500);
        assertEquals(1, players.size());
        // At 1500 ms after completion the pause is over, and the second play has its own new
        // player.
        idle(1000);
        assertEquals(2, players.size());
        assertEquals(State.STARTED, players.get(1).getState());
        // Long past the second play's end no third player appears, so the repeat value counts
        // total plays (2). The notification is gone once repeating ends.
        idle(AUDIO_MS + 5000);
        assertEquals(2, players.size());
        assertEquals(0, notifications());

        // tapping the song again plays it anew; a tap while it plays leaves it playing
        PlayListActivityTest.row(screen, 0).performClick();
        // A finished song that is tapped again gets a fresh player.
        assertEquals(3, players.size());
        assertEquals(State.STARTED, players.get(2).getState());
        idle(500);
        // After 500 ms of play, a second tap must neither restart nor replace the player.
        PlayListActivityTest.row(screen, 0).performClick();
        assertEquals(State.STARTED, players.get(2).getState());
        assertEquals(3, players.size());

        // paused in the full player, a tap resumes it where it stopped
        player.findViewById(R.id.ny_player_pause).performClick();
        // The full player's pause button pauses the same player that the list started.
        assertEquals(State.PAUSED, players.get(2).getState());
        PlayListActivityTest.row(screen, 0).performClick();
        // Reads the newest player, so the check holds whether resuming reuses the paused player or
        // builds another.
        assertEquals(State.STARTED, players.get(players.size() - 1).getState());
        idle(100);
        int position = MusicManager.getSingleton().getCurrentPosition();
        // The song was paused about 500 ms in, then 100 ms of idle after resuming gives roughly
        // 600 ms. The 600–800 window allows timing slack but rules out a restart from 0.
        assertTrue("resumed at " + position, position >= 600 && position < 800);
    }
}
