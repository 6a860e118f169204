/*
 * Takes a readable and a writable handle from the one shared SQLite helper, wraps both in a single
 * AlarmHandler, reads all alarms once in onCreate and passes the list and the same handler to the
 * adapter. Whether the empty text shows is decided at that moment only.
 */
package com.galtetro.naadyog.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.adapters.AlarmRecyclerAdapter;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Alarm;
import com.galtetro.naadyog.sqlite.handler.AlarmHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored alarms as cards; every edit on a card is saved by AlarmRecyclerAdapter. The
 * adapter restarts this screen when its last alarm is deleted, which then shows the empty text.
 */
public class AlarmActivity extends BaseActivity {

    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;
    private AlarmHandler alarmHandler;
    private RecyclerView mRecyclerView;
    private TextView mNoAlarms;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ny_activity_alarm);
        setTitle(R.string.menu_alarm);

        // Both handles come from the helper built on the application context, not on this
        // activity.
        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
        // The adapter gets this same handler, so its saves go through the handles opened here.
        alarmHandler = new AlarmHandler(sqliteReadDatabase, sqliteWriteDatabase);

        mRecyclerView = (RecyclerView) findViewById(R.id.ny_alarm_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNoAlarms = (TextView) findViewById(R.id.ny_no_alarms);

        // Starts empty so that a failed read still leaves a list, not null, for the size check and
        // the adapter.
        List<Alarm> alarms = new ArrayList<>();
        try
        {
            alarms = alarmHandler.getAllAlarms();
        }
        catch (Exception e) {
            // getAllAlarms throws "no record found" when the table is empty
            Log.e("AlarmActivity: ", "" + e.getMessage());
        }

        // For an empty table getAllAlarms throws, the list stays empty with size 0, and the empty
        // text becomes VISIBLE while the list stays attached with no cards.
        mNoAlarms.setVisibility(alarms.size() > 0 ? View.GONE : View.VISIBLE);
        mRecyclerView.setAdapter(new AlarmRecyclerAdapter(this, alarms, alarmHandler));
    }
}
