package com.galtetro.naadyog.interfaces;

import com.galtetro.naadyog.sqlite.entity.Audio;
import com.galtetro.naadyog.sqlite.entity.AudioCatgory;

import java.util.List;

/**
 * Holds the downloaded audios and the categories; getDefaultAudio throws when there is no default
 * audio.
 */
public interface IPlayListManager {

    public Audio constructAudioEntity(String filePath);

    public List<Audio> getDownloadedAudioList();

    public void setDownloadedAudioList(List<Audio> downloadeAudioList);

    public List<AudioCatgory> getaudioCatgoryList();

    public void setaudioCatgoryList(List<AudioCatgory> audioCatgoryList);

    public void updateDownloadedAudiosInSQLite(Audio audio);

    public Audio getDefaultAudio() throws Exception;
}
