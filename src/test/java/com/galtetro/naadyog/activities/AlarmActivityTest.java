/*
 * Robolectric tests that drive the alarm screen through its list cards and check each change
 * against both the alarm table and the alarms held by the shadow AlarmManager. A test starts from
 * NaadYogTestSupport.fresh(), lets PlayListActivityTest.open() complete the app's first run,
 * stores a second audio and a second alarm, and reaches the alarm screen from the list's menu.
 * After each click on a card, the helpers read the state back: scheduled() and scheduledIds() read
 * the AlarmManager, and column() reads one stored value of one alarm.
 */
package com.galtetro.naadyog.activities;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.galtetro.naadyog.NaadYogTestSupport;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.handler.AudioCatgoryHandler;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.utils.NaadyogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.galtetro.naadyog.NaadYogTestSupport.db;
import static com.galtetro.naadyog.NaadYogTestSupport.rows;
import static com.galtetro.naadyog.NaadYogTestSupport.writable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /**
     * Day codes in the same order as DAY_IDS, so one index picks a code here and its button there;
     * the test wraps indexes with % 7.
     */
    private static final List<String> DAYS = Arrays.asList("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT");
    private static final int[] DAY_IDS = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat};

    @Before
    public void setUp() throws Exception {
        NaadYogTestSupport.fresh();
        // Om's duration metadata lets the first run read the length of the audio it sets up.
        NaadYogTestSupport.audioFile("Om");
    }

    /** Naad Yog after its first run, with a second audio and a second alarm stored as the first ones are. */
    static PlayListActivity twoAudiosAndTwoAlarms() throws Exception {
        // open() leaves one audio, Om, and one default alarm behind.
        PlayListActivity screen = PlayListActivityTest.open();
        AudioHandler audios = new AudioHandler(db(), writable());
        // The first audio is loaded, renamed and given the Downloaded category before saving; the
        // tone picker later offers it as its second choice with audio id 2, so this save stores it
        // beside Om.
        Audio chant = audios.getAudioById(1);
        chant.setName("Morning Chant");
        chant.setAudioHasCategories(Collections.singletonList(new AudioCatgoryHandler(db(), writable()).getAudioCategoryByName("Downloaded")));
        audios.saveAudio(chant);
        NyAlarmManager alarms = NyAlarmManager.getInstance(RuntimeEnvironment.getApplication());
        // The second alarm is stored from the same default object as the first, so both cards
        // start switched off, on Om and with only today set, which the clicks below rely on.
        alarms.getAlarmHandler().saveAlarm(alarms.getDefaultAlarmObj());
        return screen;
    }

    public static List<ScheduledAlarm> scheduled() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(am).getScheduledAlarms();
    }

    public static String scheduledIds() {
        // Collects the requestId extra of each scheduled alarm, asserting on the way that each
        // repeats once a day, and sorts the ids so the result reads like "[1, 2]" whatever order
        // they were scheduled in; an intent without the extra counts as 0.
        List<Integer> ids = new ArrayList<>();
        for (ScheduledAlarm alarm : scheduled()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("requestId", 0));
        }
        Collections.sort(ids);
        return ids.toString();
    }

    static View card(AlarmActivity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.ny_alarm_list);
        // Measuring and laying the list out on a 1000 by 3000 box makes RecyclerView create its
        // card views; without it getChildAt finds no children. Position 0 is the card of alarm id
        // 1, position 1 that of alarm id 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    static String column(String column, int id) {
        // The id is pasted into the SQL; rows() gives the single value as text, or "" when no
        // alarm has that id.
        return rows("select " + column + " from alarm where id = " + id);
    }

    @Test
    public void alarmsSwitchOnAndOffAndKeepTheirTimeDaysToneAndVolumeUntilDeleted() throws Exception {
        PlayListActivity list = twoAudiosAndTwoAlarms();
        // Menu item 0 of the list starts the alarm screen; the started intent is then replayed
        // into a real AlarmActivity.
        list.onOptionsItemSelected(PlayListActivityTest.menu(list).getItem(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), next.getComponent().getClassName());
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, next).setup().get();
        assertEquals("Om", String.valueOf(((TextView) card(screen, 1).findViewById(R.id.ny_audio_name)).getText()));

        // on and off
        card(screen, 0).findViewById(R.id.alarm_switch).performClick();
        // Both switches start off, so one click on each schedules alarms 1 and 2; a second click
        // on card 0 then cancels only alarm 1 and stores its status as 0.
        card(screen, 1).findViewById(R.id.alarm_switch).performClick();
        assertEquals("[1, 2]", scheduledIds());
        assertTrue(((Switch) card(screen, 1).findViewById(R.id.alarm_switch)).isChecked());
        card(screen, 0).findViewById(R.id.alarm_switch).performClick();
        assertEquals("[2]", scheduledIds());
        assertEquals("0", column("status", 1));
        assertEquals("1", column("status", 2));
        assertFalse(((Switch) card(screen, 0).findViewById(R.id.alarm_switch)).isChecked());

        // time: the enabled alarm is scheduled at the new time
        card(screen, 1).findViewById(R.id.ny_alarm_time).performClick();
        // The time label opens a TimePickerDialog; setting 6:45 and pressing OK stores and
        // reschedules alarm 2.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(Long.parseLong(column("time", 2)));
        assertEquals(6, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, time.get(Calendar.MINUTE));
        // Only alarm 2 is scheduled now, so the single entry's trigger time must equal the stored
        // time.
        assertEquals(time.getTimeInMillis(), scheduled().get(0).triggerAtTime);
        assertEquals("06:45 AM", String.valueOf(((TextView) card(screen, 1).findViewById(R.id.ny_alarm_time)).getText()));

        // days: today is taken off the first alarm and another day put on; the second gets one more
        String today = NaadyogUtils.getCurrentDay();
        // Worked example: if today is FRI (index 5), other is (5 + 1) % 7 = 6, SAT, and third is
        // (5 + 3) % 7 = 1, MON.
        String other = DAYS.get((DAYS.indexOf(today) + 1) % 7);
        String third = DAYS.get((DAYS.indexOf(today) + 3) % 7);
        // Each day button toggles its day: on card 0 today goes off and other comes on, while card
        // 1 gains third after today, giving "FRI,MON" in the example rather than week order.
        card(screen, 0).findViewById(DAY_IDS[DAYS.indexOf(today)]).performClick();
        card(screen, 0).findViewById(DAY_IDS[DAYS.indexOf(other)]).performClick();
        card(screen, 1).findViewById(DAY_IDS[DAYS.indexOf(third)]).performClick();
        assertTrue(column("repeat", 1).contains(other));
        assertFalse(column("repeat", 1).contains(today));
        assertEquals(today + "," + third, column("repeat", 2));

        // tone and increasing volume
        card(screen, 0).findViewById(R.id.ny_audio_name).performClick();
        AlertDialog tones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second tone in the dialog, Morning Chant with audio id 2; the alarm
        // stores both its name and its id.
        tones.getListView().performItemClick(null, 1, 1);
        assertEquals("Morning Chant", column("audio_name", 1));
        assertEquals("2", column("audio_id", 1));
        assertEquals("Morning Chant", String.valueOf(((TextView) card(screen, 0).findViewById(R.id.ny_audio_name)).getText()));
        card(screen, 1).findViewById(R.id.increase_volume).performClick();
        assertEquals("1", column("increasing_volume", 2));
        assertTrue(((CheckBox) card(screen, 1).findViewById(R.id.increase_volume)).isChecked());

        // delete both: the schedule goes, and the screen comes back empty
        card(screen, 1).findViewById(R.id.delete).performClick();
        // Alarm 2 was the only one scheduled, so deleting its card leaves nothing scheduled.
        assertEquals("[]", scheduledIds());
        // After the first delete, card 0 is still alarm 1.
        card(screen, 0).findViewById(R.id.delete).performClick();
        assertEquals("0", rows("select count(*) from alarm"));
        // Deleting the last alarm finishes the screen and starts it again; a screen built from
        // that intent shows the no-alarms view.
        assertTrue(screen.isFinishing());
        AlarmActivity empty = Robolectric.buildActivity(AlarmActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ny_no_alarms).getVisibility());
    }
}
