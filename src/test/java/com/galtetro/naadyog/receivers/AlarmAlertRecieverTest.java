/*
 * Checks that NyService schedules stored, enabled alarms again with AlarmManager, and that
 * delivering an alarm's intent plays the song only on the alarm's repeat days. Alarms are built
 * from the default alarm object and saved through the alarm handler. The service is started
 * directly, and each scheduled PendingIntent is found by its requestId extra and delivered by
 * hand. Player creation is recorded as in the other tests, and the main looper's clock is advanced
 * to watch an increasing-volume alarm grow louder.
 */
package com.galtetro.naadyog.receivers;

import android.content.Intent;
import android.os.Looper;

import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.activities.AlarmActivityTest;
import com.galtetro.naadyog.activities.PlayListActivityTest;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.service.NyService;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.utils.NaadyogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertRecieverTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        NaadYogTestSupport.audioFile("Om");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** An alarm stored as the first run stores one, on these days and switched on or off. */
    private static Alarm alarm(String days, int status) throws Exception {
        NyAlarmManager manager = NyAlarmManager.getInstance(RuntimeEnvironment.getApplication());
        Alarm alarm = manager.getDefaultAlarmObj();
        alarm.setRepeat(days);
        alarm.setStatus(status);
        // Stores saveAlarm's return value as the id, which fire later matches against the
        // requestId extra.
        alarm.setId(manager.getAlarmHandler().saveAlarm(alarm));
        return alarm;
    }

    /**
     * Finds the scheduled alarm whose saved intent carries this id as requestId, and delivers that
     * intent as the system would when the alarm goes off. An alarm that was never scheduled fails
     * the test. An intent lacking the extra reads as 0, so it can only match id 0.
     */
    private static void fire(int alarmId) throws Exception {
        for (ScheduledAlarm scheduled : AlarmActivityTest.scheduled()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (intent.getIntExtra("requestId", 0) == alarmId) {
                NaadYogTestSupport.deliver(intent);
                return;
            }
        }
        throw new AssertionError("alarm " + alarmId + " is not scheduled");
    }

    @Test
    public void theServiceReArmsEnabledAlarmsThatPlayOnlyOnTheirDays() throws Exception {
        PlayListActivityTest.open();
        List<String> days = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");
        String today = NaadyogUtils.getCurrentDay();
        // Takes the day after today, wrapping the week: for SAT, index 6 gives (6 + 1) % 7 = 0,
        // which is SUN.
        String tomorrow = days.get((days.indexOf(today) + 1) % 7);
        AlarmHandler alarms = NyAlarmManager.getInstance(RuntimeEnvironment.getApplication()).getAlarmHandler();
        // Removes any alarm with id 1, so the scheduled list can hold only the alarms made here.
        alarms.deleteAlarmById(1);
        // Makes three alarms: one enabled for tomorrow and today, one enabled for tomorrow only,
        // and one for today but switched off (status 0).
        Alarm onToday = alarm(tomorrow + "," + today, 1);
        Alarm onTomorrow = alarm(tomorrow, 1);
        alarm(today, 0);
        // set yesterday, with increasing volume, for a minute that is still ahead today
        Calendar ring = Calendar.getInstance();
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        // The ring time is now, cut to the whole minute, plus two minutes; for example, 10:37:45
        // gives 10:39:00, which is still ahead today.
        ring.add(Calendar.MINUTE, 2);
        Calendar yesterday = (Calendar) ring.clone();
        yesterday.add(Calendar.DATE, -1);
        // The stored time is yesterday's date at that clock time, so the service must move it onto
        // today rather than keep the past timestamp.
        onToday.setTime(String.valueOf(yesterday.getTimeInMillis()));
        onToday.setIncreasing_volume(1);
        alarms.updateAlarm(onToday);

        Robolectric.buildService(NyService.class).create().startCommand(0, 1);
        // Only the enabled alarms are scheduled, listed in id order; the switched-off one is
        // absent.
        assertEquals("[" + onToday.getId() + ", " + onTomorrow.getId() + "]", AlarmActivityTest.scheduledIds());
        for (ScheduledAlarm scheduled : AlarmActivityTest.scheduled()) {
            // No alarm is scheduled more than a minute in the past.
            assertTrue(scheduled.triggerAtTime >= System.currentTimeMillis() - 60000);
            if (shadowOf(scheduled.operation).getSavedIntent().getIntExtra("requestId", 0) == onToday.getId()) {
                // The rescheduled alarm rings today at its stored clock time, which is exactly
                // ring's milliseconds.
                assertEquals(ring.getTimeInMillis(), scheduled.triggerAtTime);
            }
        }

        // Firing an alarm on a day outside its repeat list plays nothing.
        fire(onTomorrow.getId());
        assertEquals(0, players.size());
        fire(onToday.getId());
        assertEquals(1, players.size());
        assertEquals(State.STARTED, players.get(0).getState());
        assertEquals("Om", MusicManager.getSingleton().getCurrentlyPlayingSong().getName());

        // its increasing volume starts quietly and rises to full
        assertEquals(0.1f, players.get(0).getLeftVolume(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // Reads the newest player in case one was replaced; 3 s in, the volume is 0.2.
        assertEquals(0.2f, players.get(players.size() - 1).getLeftVolume(), 0.001f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        // After another 30 s (33 s in all), the volume has reached its full value of 1.0.
        assertEquals(1f, players.get(players.size() - 1).getLeftVolume(), 0.001f);
    }
}
