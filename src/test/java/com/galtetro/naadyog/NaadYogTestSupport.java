package com.galtetro.naadyog;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Environment;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;

import com.galtetro.awgp.TestSupport;
import com.galtetro.naadyog.constants.NaadYogaConstants;
import com.galtetro.naadyog.handler.MusicManager;
import com.galtetro.naadyog.handler.NyAlarmManager;
import com.galtetro.naadyog.handler.NyNotificationManager;
import com.galtetro.naadyog.handler.PlayListManager;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a Naad Yog test starts from: the stand-in, storage granted, an empty external storage, a
 * fresh database, and the app's singletons built anew for this test's application (Robolectric keeps
 * static fields from one test to the next). Every audio file plays for AUDIO_MS.
 */
public final class NaadYogTestSupport {

    public static final int AUDIO_MS = 1850;
    private static Path storage;

    private NaadYogTestSupport() {
    }

    public static void fresh() throws Exception {
        TestSupport.backend();
        if (storage == null) {
            storage = Files.createTempDirectory("naadyog-storage");
        }
        delete(storage.toFile());
        storage.toFile().mkdirs();
        // APP_DIRECTORY_PATH is read once per run, so the storage root stays the same path
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));

        setStatic(AppSQLiteOpenHelper.class, "appSQLiteOpenHelper", null);
        setStatic(PlayListManager.class, "singleton", build(PlayListManager.class));
        setStatic(NyNotificationManager.class, "mContext", null);
        Field alarmContext = NyAlarmManager.class.getDeclaredField("mContext");
        alarmContext.setAccessible(true);
        alarmContext.set(NyAlarmManager.getInstance(app), null);
        setStatic(MusicManager.class, "mediaPlayer", null);
        setStatic(MusicManager.class, "currentlyPlayingSong", null);
        setStatic(MusicManager.class, "singleton", build(MusicManager.class));
    }

    /** What MediaMetadataRetriever reads from this audio file on a device: its duration. */
    public static void audioFile(String name) {
        ShadowMediaMetadataRetriever.addMetadata(NaadYogaConstants.APP_DIRECTORY_PATH + "/" + name + ".mp3",
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(AUDIO_MS));
    }

    /**
     * Delivers a broadcast to the receivers the manifest declares for it, as the system would.
     * Robolectric registers no manifest receivers when it reads the manifest from the resource APK.
     */
    public static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            throw new AssertionError("no receiver in the manifest for " + intent);
        }
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    public static SQLiteDatabase db() {
        return AppSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    public static SQLiteDatabase writable() {
        return AppSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The first column of each row of the query, joined by commas. */
    public static String rows(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                out.append(out.length() > 0 ? "," : "").append(c.getString(0));
            }
        }
        return out.toString();
    }

    private static <T> T build(Class<T> type) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
