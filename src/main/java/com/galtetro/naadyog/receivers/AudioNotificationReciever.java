package com.galtetro.naadyog.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyNotificationManager;

/**
 * Receives the buttons of the playback notification (action "AUDIO_NOTIFICATION_CONTROLLER_INTENT"):
 * USER_ACTION 1 pauses, 2 plays and 3 stops. Stop also removes the notification, which the user
 * cannot clear.
 */
public class AudioNotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MusicManager musicController = MusicManager.getSingleton();
        switch (intent.getIntExtra("USER_ACTION", 0)) {
            case 1:
                musicController.pause();
                break;
            case 2:
                musicController.play();
                break;
            case 3:
                musicController.stop();
                NyNotificationManager.getInstance(context.getApplicationContext()).cancelNotification(1);
                break;
        }
    }
}
