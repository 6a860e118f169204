/*
 * Shows and cancels one media-control notification for the current audio. getInstance keeps the
 * first Context in a static field and must be called before either public method. showNotification
 * always posts under id 1, so each call replaces the previous notification. Tapping it opens
 * AudioControllerActivity with the audio, and its buttons send broadcasts with action
 * AUDIO_NOTIFICATION_CONTROLLER_INTENT whose USER_ACTION extra is 1 for pause, 2 for play and 3
 * for stop.
 */
package com.galtetro.naadyog.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galtetro.naadyog.R;
import com.galtetro.naadyog.activities.AudioControllerActivity;
import com.galtetro.naadyog.sqlite.entity.Audio;

public class NyNotificationManager {
    private static NyNotificationManager nyNotificationManager = new NyNotificationManager();
    private static Context mContext;
    private NyNotificationManager(){}
    /**
     * Adds a pause button while playing or a play button while paused, then always a stop button.
     */
    public void showNotification(Audio audio, boolean isPlaying) {

        Intent intent = new Intent(mContext,AudioControllerActivity.class);
        // Passing the audio as an extra requires Audio to be Serializable or Parcelable.
        intent.putExtra("currently_selected_song",audio);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1 with FLAG_UPDATE_CURRENT rewrites the same PendingIntent's extras on
        // every call, so a tap opens the latest audio.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle(audio.getName())
                .setContentText((isPlaying)?"Now playing":"Paused")
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(false) // keep notification after click
                .setContentIntent(pIntent);

        if(isPlaying){
            // These intents name no component, so the broadcast reaches whatever receiver is
            // registered for the action.
            Intent pauseIntent = new Intent();
            pauseIntent.setAction("AUDIO_NOTIFICATION_CONTROLLER_INTENT");
            Bundle pauseBundle = new Bundle();
            pauseBundle.putInt("USER_ACTION", 1);
            pauseIntent.putExtras(pauseBundle);

            // The three buttons use distinct request codes 12345 to 12347 because their intents
            // differ only in extras; with one shared code they would share one PendingIntent and
            // FLAG_UPDATE_CURRENT would overwrite USER_ACTION.
            PendingIntent pendingIntentPause = PendingIntent.getBroadcast(mContext, 12346, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.ic_pause_circle_outline_white_24dp, "PAUSE", pendingIntentPause);
        }else{
            Intent playIntent = new Intent();
            playIntent.setAction("AUDIO_NOTIFICATION_CONTROLLER_INTENT");
            Bundle playBundle = new Bundle();
            playBundle.putInt("USER_ACTION", 2);
            playIntent.putExtras(playBundle);

            PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(mContext, 12345, playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.ic_play_circle_outline_white_24dp, "PLAY", pendingIntentPlay);
        }

        Intent stopIntent = new Intent();
        stopIntent.setAction("AUDIO_NOTIFICATION_CONTROLLER_INTENT");
        Bundle stopBundle = new Bundle();
        stopBundle.putInt("USER_ACTION", 3);
        stopIntent.putExtras(stopBundle);

        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(mContext, 12347, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.addAction(R.drawable.ic_stop_white_24dp, "STOP", pendingIntentStop);

        Notification notification = mBuilder.build();
        // Keep the notification from being cleared by the user
        notification.flags |= Notification.FLAG_NO_CLEAR;

        NotificationManager notificationmanager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pass 1 to cancelNotification to remove this notification.
        notificationmanager.notify(1, notification);

    }

    /**
     * method to cancel Notification.
     * @param notificationId
     */
    public void cancelNotification(int notificationId){
        // Failures, such as a null Context when getInstance was never called, are logged and not
        // rethrown.
        try{
            String ns = Context.NOTIFICATION_SERVICE;
            // ns is a framework constant, so this check always passes.
            if(ns != null){
                NotificationManager nMgr = (NotificationManager) mContext
                        .getSystemService(ns);
                nMgr.cancel(notificationId);
            }
        }catch(Exception e){
            Log.e("cancelNotification: ",e.getMessage()+"");
        }
    }
    /**
     * Lollipop and later get notification_awgp_logo; earlier releases get awgp_logo.
     */
    private int getNotificationIcon() {
        int defaultIcon = R.drawable.notification_awgp_logo;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                defaultIcon = R.drawable.notification_awgp_logo;
            }else{
                defaultIcon = R.drawable.awgp_logo;
            }
        }catch(Exception e){
            defaultIcon = R.drawable.notification_awgp_logo;
        }
        return defaultIcon;
    }

    /**
     * The first non-null Context is kept for every later call; later arguments are ignored.
     */
    public static NyNotificationManager getInstance(Context context) {
        if(mContext == null){
            mContext = context;
        }
        return nyNotificationManager;
    }
}
