/*
 * Shows a list of Alarm records as cards in a RecyclerView: audio name, time, an on/off switch, an
 * increasing-volume checkbox and seven weekday markers. Each card's holder handles taps and
 * toggles on the card. It changes the Alarm object in place, saves it with
 * AlarmHandler.updateAlarm, then redraws every card with notifyDataSetChanged. System scheduling
 * goes through the shared NyAlarmManager: the alarm is cancelled on delete or disable, and set
 * again on enable, or after a time change while enabled. Repeat days are kept as one comma-joined
 * string of AlarmRepeat names, and picking a tone reloads the whole list from the database.
 */
package com.galtetro.naadyog.adapters;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galtetro.naadyog.R;
import com.galtetro.naadyog.activities.AlarmActivity;
import com.galtetro.naadyog.constants.AlarmRepeat;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmRecyclerAdapter extends RecyclerView.Adapter<AlarmRecyclerAdapter.AlarmViewHolder> {

    /**
     * Must be an Activity, because deleting the last alarm casts it to Activity in order to finish
     * it.
     */
    private Context mContext = null;
    /**
     * Holders index into this list by layout position, so its order must match what is on screen;
     * it is replaced by a fresh database read after a tone is chosen.
     */
    private List<Alarm> mAlarms = null;
    private AlarmHandler alarmHandler = null;
    private AudioHandler audioHandler = null;
    private NyAlarmManager nyAlarmManager = null;

    /**
     * Both handles come from the same singleton helper and are used only to build the AudioHandler
     * below.
     */
    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;

    /**
     * The list reference is stored as given, so removals made on delete also change the caller's
     * list.
     */
    public AlarmRecyclerAdapter(Context context, List<Alarm> alarms, AlarmHandler alarmHandler) {
        this.mContext = context;
        this.mAlarms = alarms;
        this.alarmHandler = alarmHandler;
        nyAlarmManager = NyAlarmManager.getInstance(mContext);
        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
        audioHandler = new AudioHandler(sqliteReadDatabase, sqliteWriteDatabase);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        return new AlarmViewHolder(LayoutInflater.from(mContext).inflate(R.layout.alarm_card_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder alarmViewHolder, int position) {
        try{
            Alarm alarm = mAlarms.get(position);
            alarmViewHolder.mAudioName.setText(alarm.getAudioName());
            // The time is stored as a string of epoch milliseconds; a non-numeric value throws
            // here and is caught below, leaving the rest of the card unbound.
            alarmViewHolder.mTime.setText(NaadyogUtils.getTimeFromTimestamp(Long.valueOf(alarm.getTime())));
            // The listeners are detached before setChecked so that restoring a recycled card's
            // state does not fire onCheckedChanged, which would save to the database and
            // reschedule or cancel this alarm; they are reattached once both widgets hold the
            // bound values.
            alarmViewHolder.mStatus.setOnCheckedChangeListener(null);
            alarmViewHolder.mIncreaeVolume.setOnCheckedChangeListener(null);
            // Zero or a negative status means off; any positive value means on.
            if(alarm.getStatus() <= 0)
                alarmViewHolder.mStatus.setChecked(false);
            else
                alarmViewHolder.mStatus.setChecked(true);
            if(alarm.getIncreasing_volume() > 0)
                alarmViewHolder.mIncreaeVolume.setChecked(true);
            else
                alarmViewHolder.mIncreaeVolume.setChecked(false);
            alarmViewHolder.mStatus.setOnCheckedChangeListener(alarmViewHolder);
            alarmViewHolder.mIncreaeVolume.setOnCheckedChangeListener(alarmViewHolder);

            // Each day is highlighted if its enum name appears anywhere in the uppercased repeat
            // string, e.g. "mon,wed" lights Monday and Wednesday and dims the other five.
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.SUN.name()))
                alarmViewHolder.mSunday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mSunday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.MON.name()))
                alarmViewHolder.mMonday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mMonday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.TUE.name()))
                alarmViewHolder.mTuesday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mTuesday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.WED.name()))
                alarmViewHolder.mWednesday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mWednesday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.THU.name()))
                alarmViewHolder.mThursday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mThursday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.FRI.name()))
                alarmViewHolder.mFriday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mFriday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
            if(alarm.getRepeat().toUpperCase().contains(AlarmRepeat.SAT.name()))
                alarmViewHolder.mSaturday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_active));
            else
                alarmViewHolder.mSaturday.setBackground(mContext.getResources().getDrawable(R.drawable.ny_oval_default));
        } catch (Exception e) {
            // A failure is only logged, so the card keeps whatever the recycled view last showed.
            Log.e("Exception: ", ""+e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mAlarms.size();
    }

    /**
     * One holder object serves as both the click and the checked-change listener for all its
     * widgets, and each handler branches on the view id.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {

        ImageView mAudioIcon = null, mAlarmIcon;
        TextView mAudioName = null;
        Switch mStatus = null;
        TextView mTime = null;
        TextView mSunday, mTuesday, mWednesday, mThursday, mFriday, mSaturday, mMonday;
        CheckBox mIncreaeVolume = null;
        Button mDelete = null;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            mAudioIcon = (ImageView) itemView.findViewById(R.id.audio_icon);
            mAudioName = (TextView) itemView.findViewById(R.id.ny_audio_name);
            mStatus = (Switch) itemView.findViewById(R.id.alarm_switch);
            mAlarmIcon = (ImageView) itemView.findViewById(R.id.alarm_icon);
            mTime = (TextView) itemView.findViewById(R.id.ny_alarm_time);
            mSunday = (TextView) itemView.findViewById(R.id.sun);
            mTuesday = (TextView) itemView.findViewById(R.id.tue);
            mWednesday = (TextView) itemView.findViewById(R.id.wed);
            mThursday = (TextView) itemView.findViewById(R.id.thu);
            mFriday = (TextView) itemView.findViewById(R.id.fri);
            mSaturday = (TextView) itemView.findViewById(R.id.sat);
            mMonday = (TextView) itemView.findViewById(R.id.mon);
            mIncreaeVolume = (CheckBox) itemView.findViewById(R.id.increase_volume);
            mDelete = (Button) itemView.findViewById(R.id.delete);

            mAudioName.setOnClickListener(this);
            mAlarmIcon.setOnClickListener(this);
            mTime.setOnClickListener(this);
            mSunday.setOnClickListener(this);
            mTuesday.setOnClickListener(this);
            mWednesday.setOnClickListener(this);
            mThursday.setOnClickListener(this);
            mFriday.setOnClickListener(this);
            mSaturday.setOnClickListener(this);
            mMonday.setOnClickListener(this);
            mDelete.setOnClickListener(this);
            // These two listeners are also removed and set again on every bind.
            mStatus.setOnCheckedChangeListener(this);
            mIncreaeVolume.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The alarm is looked up by the card's position at the moment of the event.
            final Alarm selectedAlarm = mAlarms.get(getLayoutPosition());
            try{
                // The database row goes first, then the pending system alarm is cancelled, then
                // the list entry is dropped.
                if (id == R.id.delete) {
                    alarmHandler.deleteAlarmById(selectedAlarm.getId());
                    nyAlarmManager.cancelAlarm(selectedAlarm);
                    mAlarms.remove(getLayoutPosition());
                    // Removing the last alarm finishes this activity and starts AlarmActivity
                    // again; control then still falls through to the update and refresh below.
                    if(mAlarms == null || mAlarms.size() <= 0) {
                        ((Activity)mContext).finish();
                        mContext.startActivity(new Intent(mContext, AlarmActivity.class));
                    }
                } else if (id == R.id.ny_alarm_time) {
                    // The picker opens at the stored hour and minute in the device time zone and
                    // uses a 12-hour clock (the false argument).
                    Calendar mcurrentTime = Calendar.getInstance();
                    mcurrentTime.setTime(new Date(Long.valueOf(selectedAlarm.getTime())));
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            try {
                                // The change is applied only while the picker's view is shown.
                                if(timePicker.isShown()) {
                                    // The old schedule is cancelled before the time changes. The
                                    // alarm is set again only if it is enabled, so a disabled
                                    // alarm gets its new time saved without being scheduled.
                                    nyAlarmManager.cancelAlarm(selectedAlarm);
                                    selectedAlarm.setTime(NaadyogUtils.getTimestamp(selectedHour, selectedMinute));
                                    alarmHandler.updateAlarm(selectedAlarm);
                                    if (selectedAlarm.getStatus() > 0) {
                                        nyAlarmManager.setRepeatAlarm(selectedAlarm, selectedAlarm.getId());
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("onTimeset: ", ""+e.getMessage());
                            }
                            // The list is redrawn whether or not the update succeeded.
                            notifyDataSetChanged();
                        }
                    }, hour, minute, false);
                    mTimePicker.show();
                } else if (id == R.id.ny_audio_name) {
                    selectAlarmTone(selectedAlarm);
                } else if (id == R.id.sun) {
                    // Each weekday tap flips that one day in the repeat string; the new string is
                    // saved by the update after the branches.
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.SUN));
                } else if (id == R.id.mon) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.MON));
                } else if (id == R.id.tue) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.TUE));
                } else if (id == R.id.wed) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.WED));
                } else if (id == R.id.thu) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.THU));
                } else if (id == R.id.fri) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.FRI));
                } else if (id == R.id.sat) {
                    selectedAlarm.setRepeat(addOrRemoveRepeat(selectedAlarm.getRepeat(), AlarmRepeat.SAT));
                } else if (id == R.id.increase_volume) {
                    selectedAlarm.setIncreasing_volume(mIncreaeVolume.isChecked()?1:0);
                }
                // updating in alarm DB
                alarmHandler.updateAlarm(selectedAlarm);
                // Redrawing every card rebinds the weekday backgrounds to the new repeat string.
                notifyDataSetChanged();
            } catch(Exception e) {
                Log.e("Alarm onClick:", ""+e.getMessage());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            Alarm selectedAlarm = mAlarms.get(getLayoutPosition());
            try {
                if (id == R.id.alarm_switch) {
                    // Status is stored as 1 or 0, which is the on/off test used by
                    // onBindViewHolder and onTimeSet.
                    selectedAlarm.setStatus(isChecked?1:0);
                    // start or cancel alarm
                    enableDisableAlarm(selectedAlarm);
                } else if (id == R.id.increase_volume) {
                    selectedAlarm.setIncreasing_volume(isChecked?1:0);
                }
                // Saving happens after enableDisableAlarm, so a time recomputed while enabling is
                // written as well.
                alarmHandler.updateAlarm(selectedAlarm);
                notifyDataSetChanged();
            } catch(Exception e) {
                Log.e("onCheckChanged: ", ""+e.getMessage());
            }
        }
    }

    /**
     * Adds the day if absent or removes it if present, e.g. "MON,WED" with SUN gives
     * "MON,WED,SUN", and with MON gives "WED". The presence test ignores case, but removal looks
     * for the exact enum name. If that name is not found, indexOf gives -1, remove throws, the
     * error is logged and the days come back unchanged.
     */
    private String addOrRemoveRepeat(String repeat, AlarmRepeat alarmRepeat) {
        List<String> alarmRepeat_list = NaadyogUtils.convertStringToList(repeat);
        try{
            if (repeat.toUpperCase().contains(alarmRepeat.name()))
                alarmRepeat_list.remove(alarmRepeat_list.indexOf(alarmRepeat.name()));
            else
                alarmRepeat_list.add(alarmRepeat.name());
        } catch(Exception e) {
            Log.e("addOrRemoveRepeat: ", ""+e.getMessage());
        }
        // Joined with bare commas, which is the form the contains tests in onBindViewHolder read.
        return TextUtils.join(",", alarmRepeat_list);
    }

    /**
     * Enabling rewrites the stored time from NaadyogUtils.getAlarmTime of the current timestamp
     * before scheduling, and the alarm's id is passed as the second argument. Disabling cancels
     * the schedule and leaves the stored time as it is.
     */
    private void enableDisableAlarm(Alarm selectedAlarm) {
        if(selectedAlarm.getStatus() > 0) {
            selectedAlarm.setTime(String.valueOf(NaadyogUtils.getAlarmTime(Long.parseLong(selectedAlarm.getTime()))));
            nyAlarmManager.setRepeatAlarm(selectedAlarm, selectedAlarm.getId());
        } else {
            nyAlarmManager.cancelAlarm(selectedAlarm);
        }
    }

    /**
     * Query errors are thrown to the caller; onClick catches and logs them.
     */
    public void selectAlarmTone(final Alarm alarm) throws Exception {
        // The dialog's item index is used to pick from mAudios, while the labels come from this
        // separate name list, so the two must have the same length and order.
        final List<Audio> mAudios = audioHandler.getAllAudios();
        final List<String> mAudiosNameList = audioHandler.getAllAudiosName();
        CharSequence audios[] = (CharSequence[]) mAudiosNameList.toArray(new String[mAudiosNameList.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle("Alarm Tone");
        dialogBuilder.setItems(audios, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    Audio audio = mAudios.get(item);
                    alarm.setAudioId(audio.getId());
                    alarm.setAudioName(audio.getName());
                    alarm.setAudioPath(audio.getLocal_path());
                    alarmHandler.updateAlarm(alarm);
                    // After a save, the adapter's list is replaced with a new read of all alarms,
                    // so the caller's list is no longer the one shown.
                    mAlarms = alarmHandler.getAllAlarms();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh runs even if the update failed.
                notifyDataSetChanged();
            }
        });
        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();
    }
}
