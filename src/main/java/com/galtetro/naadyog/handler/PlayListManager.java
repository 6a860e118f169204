/*
 * Holds the app's in-memory list of stored audios and a category list, and turns local audio files
 * into Audio entities. The singleton is built at class load with an AudioHandler over the
 * application's databases and fills its audio list from the database at once.
 * updateDownloadedAudiosInSQLite saves an audio and then reloads that list. getDownloadedAudioList
 * returns the shared list reference itself, so a caller sees a later replacement only by calling
 * it again.
 */
package com.galtetro.naadyog.handler;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.galtetro.naadyog.helpers.NaadYogaApplication;
import com.galtetro.naadyog.interfaces.IPlayListManager;
import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.handler.AudioHandler;
import com.galtetro.naadyog.sqlite.helper.AppSQLiteOpenHelper;
import com.galtetro.naadyog.utils.NaadyogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayListManager implements IPlayListManager {
    /**
     * Built when the class is first used, so NaadYogaApplication.getContext() must already return
     * a Context by then.
     */
    private static PlayListManager singleton = new PlayListManager();
    private AudioHandler audioHandler;
    private List<Audio> downloadeAudioList = new ArrayList<Audio>();
    private List<AudioCatgory> audioCatgoryList;

    private PlayListManager(){
        audioHandler = new AudioHandler(AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getReadableDatabase(),AppSQLiteOpenHelper.getInstance(NaadYogaApplication.getContext()).getWritableDatabase());
        // If loading throws, the list keeps the empty ArrayList set by the field initializer.
        getDownloadedAudioListFromDB();
    }
    private void getDownloadedAudioListFromDB(){
        try{
            downloadeAudioList = audioHandler.getAllAudios();
        }catch(Exception e){
            Log.e("downloadedAudioList: ",e.getMessage()+"");
        }
    }

    @Override
    public Audio constructAudioEntity(String filePath) {
        Audio audioObj = new Audio();
        try {
            File file = new File(filePath);
            // The name is the file name passed with ".mp3" to removeFileExtension.
            audioObj.setName(NaadyogUtils.removeFileExtension(file.getName(), ".mp3"));
            audioObj.setLocal_path(file.getPath());
            audioObj.setIsFromLocal(true);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
            mediaMetadataRetriever.setDataSource(file.getPath());
            // A missing duration makes Long.valueOf throw. The outer catch then returns an entity
            // with only name, path and the local flag set, and the retriever is still released.
            long tmpDuration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Size, readable duration and millisecond duration are set only after the duration
            // parsed successfully.
            audioObj.setSize(NaadyogUtils.getFileSize(file.length()));
            audioObj.setDuration(NaadyogUtils.getDuration(tmpDuration));
            audioObj.setMsec_duration(tmpDuration);
            try {
                // A cover-art failure is caught here so the size and duration already set are
                // kept.
                audioObj.setCoverArt(mediaMetadataRetriever.getEmbeddedPicture());
            } catch (Exception e) {
                Log.e("EmbeddedPic: ", e.getMessage() + "");
            }
            } finally {
                // Runs even when metadata extraction throws, so the retriever's native resources
                // are freed on every path.
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            Log.e("consDownSongListFDir: ",e.getMessage()+"");
        }
        return audioObj;
    }

    @Override
    public List<Audio> getDownloadedAudioList() {
        return singleton.downloadeAudioList;
    }

    @Override
    public void setDownloadedAudioList(List<Audio> downloadeAudioList) {
        singleton.downloadeAudioList = downloadeAudioList;
    }

    @Override
    public List<AudioCatgory> getaudioCatgoryList() {
        return audioCatgoryList;
    }

    @Override
    public void setaudioCatgoryList(List<AudioCatgory> audioCatgoryList) {
        this.audioCatgoryList = audioCatgoryList;
    }

    @Override
    public void updateDownloadedAudiosInSQLite(Audio audio) {
        try{
            // Reloads only after a successful save; if saving throws, the in-memory list is left
            // unchanged.
            singleton.audioHandler.saveAudioIntoDb(audio);
            getSingleton().getDownloadedAudioListFromDB();
        }catch(Exception e){
            Log.e("updateDwAuLSQLite:",e.getMessage()+"");
        }
    }

    @Override
    public Audio getDefaultAudio() throws Exception {
        // The default audio is the database row with id 1; callers such as NyAlarmManager catch
        // the exception and fall back.
        return singleton.audioHandler.getAudioById(1);
    }

    public static PlayListManager getSingleton(){return singleton;}
}
