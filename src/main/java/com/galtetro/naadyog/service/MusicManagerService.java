package com.galtetro.naadyog.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galtetro.naadyog.handler.MusicManager;

/**
 * Started once when MusicManager is built, and kept running for the playback. It also waits the
 * pause configured between two repeats of a song.
 */
public class MusicManagerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Waits the given pause, then lets MusicManager play the current song again. MusicManager calls
     * this on a plain new instance, not on the running service, so it needs no Context: the wait
     * is a delayed post to the main thread, where the player lives.
     * @param millis pause in milliseconds
     */
    public void playAfter(int millis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicManager.getSingleton().startPlayAfterPauseCompleted();
            }
        }, millis);
    }
}
