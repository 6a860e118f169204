/*
 * Checks the playback notification that the app posts when a song is tapped in the playlist. Its
 * PAUSE, PLAY and STOP buttons are pressed by delivering the intents saved in their
 * PendingIntents. Each press is checked against the MediaPlayer shadow's state and the
 * notification's text. The content intent is also sent, to check that it opens the full player on
 * the playing song.
 */
package com.galtetro.naadyog.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.activities.AudioControllerActivity;
import com.galtetro.naadyog.activities.PlayListActivity;
import com.galtetro.naadyog.activities.PlayListActivityTest;
import com.galtetro.naadyog.sqlite.entity.Audio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioNotificationRecieverTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        NaadYogTestSupport.audioFile("Om");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Returns the notification posted under id 1, or null once it has been cancelled.
     */
    private static Notification shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1);
    }

    /** Taps the notification's button with this title. */
    private static void tap(String action) throws Exception {
        // Matches a button by its title text and delivers the intent its PendingIntent holds, as a
        // press would; a title with no button fails the test.
        for (Notification.Action a : shown().actions) {
            if (a.title.toString().equals(action)) {
                NaadYogTestSupport.deliver(shadowOf(a.actionIntent).getSavedIntent());
                return;
            }
        }
        throw new AssertionError("no " + action + " button");
    }

    @Test
    public void itsButtonsActOnThePlayerAndATapOpensTheFullPlayer() throws Exception {
        PlayListActivity list = PlayListActivityTest.open();
        PlayListActivityTest.row(list, 0).performClick();
        // The notification's text follows the player: Now playing while it plays, Paused while it
        // is paused.
        assertEquals("Now playing", shadowOf(shown()).getContentText());

        tap("PAUSE");
        assertEquals(State.PAUSED, players.get(0).getState());
        assertEquals("Paused", shadowOf(shown()).getContentText());
        tap("PLAY");
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals("Now playing", shadowOf(shown()).getContentText());

        // The started activity is read from the application's shadow, where Robolectric records
        // it.
        shown().contentIntent.send();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioControllerActivity.class.getName(), full.getComponent().getClassName());
        // The song reaches the full player as a Serializable Audio extra.
        assertEquals("Om", ((Audio) full.getSerializableExtra("currently_selected_song")).getName());

        tap("STOP");
        // STOP leaves the player in IDLE and removes the notification.
        assertEquals(State.IDLE, players.get(0).getState());
        assertNull(shown());
    }
}
