package com.galtetro.naadyog.constants;

import android.os.Environment;

/**
 * APP_DIRECTORY_PATH is computed once, when this interface is first used. It is the "NaadYog"
 * directory that NaadyogUtils.createAppDirIfNotExist makes at the external storage root, with no
 * trailing separator, so callers append "/" + file name.
 */
public interface NaadYogaConstants {
    String APP_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NaadYog";

    /**
     * Host of the audio catalogue. The system property awgp.mediacatalog points the app at another
     * server, such as the stand-in on this machine.
     */
    String MEDIA_CATALOG = System.getProperty("awgp.mediacatalog", "https://media-catalog.example");
}
