/*
 * Plays one local audio file at a time through a shared MediaPlayer, repeats it a configured
 * number of times with an optional gap, and pauses around phone calls. One instance is built when
 * the class loads; its constructor opens the database handles, starts MusicManagerService and
 * registers for call-state changes. play(Audio) creates a fresh player, seeks to the song's saved
 * position and stores progress through AudioHandler. onCompletion either asks MusicManagerService
 * to wait the configured pause or goes straight to playAgain, which raises the repeat count and
 * replays until the limit. The player, current song and mediaPlayerState are shared by every
 * method.
 */
package com.galtetro.naadyog.handler;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galtetro.naadyog.R;
import com.galtetro.naadyog.constants.MediaPlayerState;
import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.service.MusicManagerService;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

import java.util.List;

public class MusicManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Player and current song are static, so they outlive any reference to this object; each
     * play(Audio) that finds its file releases the old player and stores a new one here.
     */
    private static MediaPlayer mediaPlayer;
    private static Audio currentlyPlayingSong;
    private static MusicManager singleton;
    private SQLiteDatabase sqliteReadDatabase = null;
    private SQLiteDatabase sqliteWriteDatabase = null;
    private Context mContext;
    private NyNotificationManager nyNotificationManager;
    private AudioHandler audioHandler;
    /**
     * Starts as Preparing, which is neither Paused nor Stopped, so play() with no argument does
     * nothing until a song has been started through play(Audio).
     */
    private MediaPlayerState mediaPlayerState = MediaPlayerState.Preparing;
    /**
     * Set only when a call paused the player, so the end of that call resumes playback while a
     * pause the user made stays in place.
     */
    private boolean isPausedByPhoneState;
    /**
     * Kept here so that each player created in play(Audio) gets the last volume set rather than
     * the default.
     */
    private float volume = 1f;

    static {
        // Runs when the class is first loaded, so NaadYogaApplication.getContext() must already
        // return a context by then or the constructor fails.
        singleton = new MusicManager();
    }

    private MusicManager() {
        mContext = NaadYogaApplication.getContext();
        nyNotificationManager = NyNotificationManager.getInstance(mContext);
        sqliteReadDatabase = AppSQLiteOpenHelper.getInstance(mContext).getReadableDatabase();
        sqliteWriteDatabase = AppSQLiteOpenHelper.getInstance(mContext).getWritableDatabase();
        audioHandler = new AudioHandler(sqliteReadDatabase, sqliteWriteDatabase);

        // Construction happens only once, in the static block, so the service is started once from
        // this class.
        mContext.startService(new Intent(mContext, MusicManagerService.class));

        final TelephonyManager mgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            // phoneStateListener is an instance field initializer, which Java runs before this
            // constructor body, so it is already set when it is registered here.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Pauses playback during calls and resumes it afterwards if the call caused the pause
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause, but only if sound is actually playing, so a song
            // that was already paused is not flagged and will not be resumed when the call ends.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pause();
                    isPausedByPhoneState = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // Resuming needs all three conditions: a silent player, the Paused state and
                    // the flag from a call pause; a stopped or user-paused song stays as it is.
                    if (mediaPlayerState.equals(MediaPlayerState.Paused)) {
                        if (isPausedByPhoneState) {
                            play();
                            isPausedByPhoneState = false;
                        }
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pause();
                    isPausedByPhoneState = true;
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Continues only when a player exists but is silent and a song is known, then hands over to
     * playAgain, which makes the repeat decision.
     */
    public void startPlayAfterPauseCompleted() {
        try {
            if ((mediaPlayer != null) && (!mediaPlayer.isPlaying())) {
                if (currentlyPlayingSong != null) {
                    playAgain();
                }
            }
        } catch (Exception ex) {
            Log.e("PlayAfterPauseOver:", "" + ex.getMessage());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // The configured pause is in seconds
            if ((currentlyPlayingSong.getPause_config() > 0)) {
                new MusicManagerService().playAfter(currentlyPlayingSong.getPause_config() * 1000);
            } else {
                playAgain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false tells Android the error was not handled, which makes the player call
        // onCompletion, so an error runs the same repeat logic as a normal end.
        Log.e("Error: ", "" + what);
        return false;
    }

    public void play(Audio audio) {
        try {
            // Saves the position of whatever is playing to the current song before the new one
            // replaces it, so switching songs keeps the old song's resume point.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updatePausedAt(mediaPlayer.getCurrentPosition());
                mediaPlayer.reset();
            }

            if (NaadyogUtils.isFileExist(audio.getLocal_path())) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // MediaPlayer.create returns a player that is already prepared, so start() can
                // follow without a separate prepare step.
                mediaPlayer = MediaPlayer.create(mContext, Uri.parse(audio.getLocal_path()));
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setVolume(volume, volume);

                // A saved position above zero resumes there; it is cleared right after start, so a
                // later play from the top is not pulled back to it.
                if (audio.getPaused_at() > 0) {
                    mediaPlayer.seekTo(audio.getPaused_at());
                }
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.start();
                mediaPlayerState = MediaPlayerState.Playing;
                currentlyPlayingSong = audio;
                audio.setPaused_at(0);
                // Resets a finished cycle: with a repeat limit of 3 and a count already at 3, the
                // count goes back to 0 so the song can run through its repeats again.
                if (audio.getRepeat_count() == audio.getRepeat_config()) {
                    audio.setRepeat_count(0);
                }
                // Persists the cleared position and any reset count, so the database matches what
                // is now playing.
                audioHandler.updateAudio(audio);
                nyNotificationManager.showNotification(audio, true);
            } else {
                // When the file is gone, the song is deleted from storage and dropped from the
                // downloaded list kept by PlayListManager; the list lookup relies on Audio's
                // equals.
                Toast.makeText(mContext, mContext.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                audioHandler.deleteAudio(audio.getId());
                List<Audio> downloadedPlayList = PlayListManager.getSingleton().getDownloadedAudioList();
                downloadedPlayList.remove(downloadedPlayList.indexOf(audio));
                PlayListManager.getSingleton().setDownloadedAudioList(downloadedPlayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            // A paused player resumes where it stopped, while a Stopped one counts a new repeat
            // and restarts the song through play(Audio).
            if (mediaPlayer != null && !mediaPlayer.isPlaying() && mediaPlayerState.equals(MediaPlayerState.Paused) && currentlyPlayingSong != null) {
                mediaPlayer.start();
                mediaPlayerState = MediaPlayerState.Playing;
                currentlyPlayingSong.setPaused_at(0);
                audioHandler.updateAudio(currentlyPlayingSong);
                nyNotificationManager.showNotification(currentlyPlayingSong, true);
            } else if (mediaPlayerState.equals(MediaPlayerState.Stopped) && currentlyPlayingSong != null) {
                updateRepeatCount();
                play(currentlyPlayingSong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updatePausedAt(mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
                mediaPlayerState = MediaPlayerState.Paused;
                nyNotificationManager.showNotification(currentlyPlayingSong, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the song by name only, through isPlaying(Audio), rather than asking the player
     * whether sound is running.
     */
    public void pause(Audio audio) {
        try {
            if (mediaPlayer != null && isPlaying(audio)) {
                updatePausedAt(mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
                mediaPlayerState = MediaPlayerState.Paused;
                nyNotificationManager.showNotification(audio, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            // Only a playing player is reset and marked Stopped; a paused one keeps its state, so
            // play() afterwards resumes it instead of restarting.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayerState = MediaPlayerState.Stopped;
            }
        } catch (Exception ex) {
            Log.e("stop: ", "" + ex.getMessage());
        }
    }

    /**
     * True when the given song has the same name as the current one, even if it is paused;
     * isCurrentlyPlaying also requires sound to be running.
     */
    public boolean isPlaying(Audio audio) {
        try {
            if (audio != null && currentlyPlayingSong != null && audio.getName().equals(currentlyPlayingSong.getName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the volume of this player and of every song it loads from now on, 0 to 1.
     */
    public void setVolume(float volume) {
        try {
            this.volume = volume;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int position) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
                // While the player is silent, the new position is also stored, so a later resume
                // or play(Audio) starts from it; while it is playing, the position is saved later
                // on pause.
                if (!mediaPlayer.isPlaying()) {
                    updatePausedAt(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so callers can check playback without the instance; unlike the per-song checks, it
     * ignores which song is loaded.
     */
    public static boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public Audio getCurrentlyPlayingSong() {
        try {
            if (currentlyPlayingSong != null) {
                return currentlyPlayingSong;
            } else {
                return null;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public boolean isCurrentlyPlaying(Audio song) {
        try {
            if (song != null && currentlyPlayingSong != null && song.getName().equals(currentlyPlayingSong.getName())) {
                if (mediaPlayer.isPlaying()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception ex) {
            Log.e("getCurPos:", "" + ex.getMessage());
        }
        return 0;
    }

    public void updatePausedAt(int position) {
        try {
            if (currentlyPlayingSong != null) {
                currentlyPlayingSong.setPaused_at(position);
                audioHandler.updateAudio(currentlyPlayingSong);
            }
        } catch (Exception e) {
            Log.e("PausedAt: ", "" + e.getMessage());
        }
    }

    public void updateRepeatCount() {
        try {
            // Counts up while below a positive limit and wraps to 0 otherwise: with a limit of 2
            // the count goes 0, 1, 2, then 0. A limit of 0 keeps the count at 0.
            if (currentlyPlayingSong.getRepeat_config() > 0 && currentlyPlayingSong.getRepeat_count() < currentlyPlayingSong.getRepeat_config()) {
                currentlyPlayingSong.setRepeat_count(currentlyPlayingSong.getRepeat_count() + 1);
            } else {
                currentlyPlayingSong.setRepeat_count(0);
            }
            audioHandler.updateAudio(currentlyPlayingSong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isRepeatCompleted() {
        try {
            // Not complete only while a positive limit is still above the count; a missing song
            // counts as complete.
            if (currentlyPlayingSong != null && (currentlyPlayingSong.getRepeat_config() > 0 && currentlyPlayingSong.getRepeat_count() < currentlyPlayingSong.getRepeat_config())) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            Log.e("isRepeatOver:", "" + ex.getMessage());
        }
        return false;
    }

    private void playAgain() {
        try {
            // The count is raised before the check. With a limit of 2, the first end gives 1 and
            // replays, and the second gives 2 and stops, two plays in all. A limit of 0 stops
            // after one play.
            updateRepeatCount();
            if (!isRepeatCompleted()) {
                play(currentlyPlayingSong);
            } else {
                // Marking Stopped lets a later play() restart the song, with the count wrapped
                // back to 0 by updateRepeatCount; the playback notification is removed.
                mediaPlayerState = MediaPlayerState.Stopped;
                nyNotificationManager.cancelNotification(1);
            }
        } catch (Exception ex) {
            Log.e("playAgain: ", "" + ex.getMessage());
        }
    }

    public static MusicManager getSingleton() {
        return singleton;
    }
}
