/*
 * Declares storage and lookup operations for Audio entities by id, name or category. Every method
 * may throw.
 */
package com.galtetro.naadyog.sqlite.interfaces;

import com.galtetro.naadyog.sqlite.entity.Audio;

import java.util.List;

public interface IAudioHandler {

    public int saveAudioIntoDb(Audio audio) throws Exception;

    /**
     * Unlike saveAudioIntoDb, which returns an int, this returns an Audio.
     */
    public Audio saveAudio(Audio audio) throws Exception;

    public List<Audio> saveAudio(List<Audio> audioList) throws Exception;

    public int updateAudio(Audio audio) throws Exception;

    /**
     * Overloaded with an int id; this one takes the id as a String.
     */
    public int deleteAudio(String audioId) throws Exception;

    public int deleteAudio(int audioId) throws Exception;

    public List<Audio> getAllAudios() throws Exception;

    public List<String> getAllAudiosName() throws Exception;

    public Audio getAudioByName(String audioName) throws Exception;

    public Audio getAudioById(int audioId) throws Exception;

    public List<Audio> getAudiosByCategoryId(int categoryId) throws Exception;
}
