/*
 * Takes the song from the launching or new intent, or from MusicManager's current song when the
 * intent has none, and fills the views once in loadSong. While the screen is resumed,
 * updatePlayerView reads position and state from the shared MusicManager and posts itself again
 * through seekHandler. onPause, the start of a drag and each refresh remove pending posts, so at
 * most one stays queued. Clicks and seek releases act on MusicManager and then refresh at once.
 * Saved settings go to both song objects and are stored through AudioHandler.
 */
package com.galtetro.naadyog.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.naadyog.R;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyNotificationManager;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

/**
 * Full player for the song passed in the extra "currently_selected_song": cover art, repeat
 * progress, seek bar, play/pause/stop through MusicManager, and the song's repeat and pause
 * settings. The notification reopens it with a new song through onNewIntent.
 */
public class AudioControllerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;
    private AudioHandler audioHandler;
    private MusicManager musicController;
    private Audio audio;
    /**
     * Created while the activity is built on the main thread, so run executes there and may touch
     * the views.
     */
    private Handler seekHandler = new Handler();

    private ImageView mThumbnail;
    private TextView mAudioName;
    private TextView mRepeat;
    private SeekBar mSeekBar;
    private TextView mPosition;
    private TextView mDuration;
    private Button mPlay;
    private Button mPause;
    private Button mStop;
    private EditText mRepeatConfig;
    private EditText mPauseConfig;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ny_activity_audio_controller);

        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase();
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase();
        audioHandler = new AudioHandler(sqliteReadDatabase, sqliteWriteDatabase);
        musicController = MusicManager.getSingleton();

        mThumbnail = (ImageView) findViewById(R.id.ny_player_thumbnail);
        mAudioName = (TextView) findViewById(R.id.ny_player_audio_name);
        mAudioName.setSelected(true);
        mRepeat = (TextView) findViewById(R.id.ny_player_repeat);
        mSeekBar = (SeekBar) findViewById(R.id.ny_player_seekbar);
        mPosition = (TextView) findViewById(R.id.ny_player_position);
        mDuration = (TextView) findViewById(R.id.ny_player_duration);
        mPlay = (Button) findViewById(R.id.ny_player_play);
        mPause = (Button) findViewById(R.id.ny_player_pause);
        mStop = (Button) findViewById(R.id.ny_player_stop);
        mRepeatConfig = (EditText) findViewById(R.id.ny_player_repeat_config);
        mPauseConfig = (EditText) findViewById(R.id.ny_player_pause_config);
        mSave = (Button) findViewById(R.id.ny_player_save);

        mPlay.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        loadSong(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the held intent so that later getIntent calls see the new song, not the first
        // one.
        setIntent(intent);
        loadSong(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The polling loop starts here rather than in onCreate, so it runs only between onResume
        // and onPause.
        updatePlayerView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Without this the loop would keep posting every 900 ms while the screen is hidden.
        seekHandler.removeCallbacks(run);
    }

    /**
     * Shows the song of the intent, or the current song when the intent has none
     */
    private void loadSong(Intent intent)
    {
        // Null when the extra is missing; then the current song is used, and if that is null too
        // the views keep their layout defaults.
        audio = (Audio) intent.getSerializableExtra("currently_selected_song");
        if (audio == null) {
            audio = musicController.getCurrentlyPlayingSong();
        }
        if (audio != null)
        {
            mAudioName.setText(audio.getName());
            mDuration.setText(audio.getDuration());
            // The bar counts milliseconds, the same unit that getCurrentPosition gives and seekTo
            // takes.
            mSeekBar.setMax((int) audio.getMsec_duration());
            if (audio.getCoverArt() != null) {
                mThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(audio.getCoverArt(), 0, audio.getCoverArt().length));
            } else {
                mThumbnail.setImageResource(R.drawable.audio_thumnail);
            }
            // Shows the stored values so that saveSettings starts from them.
            mRepeatConfig.setText(String.valueOf(audio.getRepeat_config()));
            mPauseConfig.setText(String.valueOf(audio.getPause_config()));
        }
    }

    /**
     * The shown song as MusicManager holds it when it is the current one (its object carries the
     * live repeat count), otherwise the song of the intent
     */
    private Audio getShownSong()
    {
        return musicController.isPlaying(audio) ? musicController.getCurrentlyPlayingSong() : audio;
    }

    /**
     * Update position, repeat and buttons; re-posted every 900 ms while the screen is in front
     */
    private void updatePlayerView()
    {
        // Removing first keeps the queue at one entry, because onResume, clicks, seek releases and
        // run itself all call this.
        seekHandler.removeCallbacks(run);
        try
        {
            if (audio != null)
            {
                Audio song = getShownSong();
                boolean isCurrent = musicController.isPlaying(audio);
                // A song that is not the current one shows its stored paused_at, so it opens where
                // it was last paused.
                int position = isCurrent ? musicController.getCurrentPosition() : song.getPaused_at();

                mSeekBar.setProgress(position);
                mPosition.setText(NaadyogUtils.getDuration(position));
                // Same repeat label as the small player: "n/m", "1/1" with no repeat configured
                mRepeat.setText((song.getRepeat_config() <= 0) ? "1/1" : (((song.getRepeat_count() == song.getRepeat_config())
                        ? "" + song.getRepeat_config() : "" + (song.getRepeat_count() + 1)) + "/" + song.getRepeat_config()));

                // Play stays visible when the shown song is not the current one, even if another
                // song is sounding.
                boolean isPlaying = isCurrent && MusicManager.isPlaying();
                mPlay.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                mPause.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

                // Posted only after all views are set; a null song or an exception above skips it,
                // which ends the loop until the next resume, click or seek release.
                seekHandler.postDelayed(run, 900);
            }
        }
        catch (Exception e) {
            Log.e("updatePlayerView: ", "" + e.getMessage());
        }
    }

    Runnable run = new Runnable()
    {
        @Override
        public void run()
        {
            updatePlayerView();
        }
    };

    @Override
    public void onClick(View v)
    {
        try {
            int id = v.getId();
            if (id == R.id.ny_player_play) {
                // The current song resumes (or restarts after a stop); another song is loaded
                if (musicController.isPlaying(audio)) {
                    // The play() overload without a song is used only for the song MusicManager
                    // already holds.
                    musicController.play();
                } else {
                    musicController.play(audio);
                }
            } else if (id == R.id.ny_player_pause) {
                musicController.pause();
            } else if (id == R.id.ny_player_stop) {
                musicController.stop();
                // Stopping also removes the player notification.
                NyNotificationManager.getInstance(getApplicationContext()).cancelNotification(1);
            } else if (id == R.id.ny_player_save) {
                saveSettings();
            }
            // Refreshes at once so the buttons switch without waiting for the next 900 ms tick.
            updatePlayerView();
        }
        catch (Exception e) {
            Log.e("onClick: ", "" + e.getMessage());
        }
    }

    /**
     * Stores the repeat count and the pause (seconds) between repeats; MusicManager reads both
     * when the song ends
     */
    private void saveSettings() throws Exception
    {
        if (audio == null) {
            return;
        }
        // Both values are parsed before anything is changed: empty or non-numeric text throws
        // here, onClick logs it, and neither setting is changed and no toast shows.
        int repeatConfig = Integer.parseInt(mRepeatConfig.getText().toString().trim());
        int pauseConfig = Integer.parseInt(mPauseConfig.getText().toString().trim());
        // song and audio may be one object or two; both are set so the refresh and a later play
        // from this screen see the new values.
        Audio song = getShownSong();
        song.setRepeat_config(repeatConfig);
        song.setPause_config(pauseConfig);
        audio.setRepeat_config(repeatConfig);
        audio.setPause_config(pauseConfig);
        // Stores the shown object, which for the current song is MusicManager's copy with its
        // repeat count.
        audioHandler.updateAudio(song);
        Toast.makeText(this, R.string.ny_player_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Programmatic progress from updatePlayerView already sets the label itself, so only drags
        // update it here.
        if (fromUser) {
            mPosition.setText(NaadyogUtils.getDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // No refresh while the user drags
        seekHandler.removeCallbacks(run);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // A drag on a song that is not the current one is dropped, and the refresh below puts the
        // bar back at its paused_at.
        if (musicController.isPlaying(audio)) {
            musicController.seekTo(seekBar.getProgress());
        }
        // Restarts the loop that onStartTrackingTouch stopped.
        updatePlayerView();
    }
}
