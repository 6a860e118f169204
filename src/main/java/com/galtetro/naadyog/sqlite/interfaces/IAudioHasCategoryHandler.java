/*
 * Declares operations on the links between audio items and categories, each link pairing an audio
 * id with a category id. Every method may throw.
 */
package com.galtetro.naadyog.sqlite.interfaces;

import com.galtetro.naadyog.sqlite.entity.AudioCatgory;
import com.galtetro.naadyog.sqlite.entity.AudioHasCategories;

import java.util.List;

public interface IAudioHasCategoryHandler {
    public int associateAudioHasCatgory(AudioHasCategories audioHasCategories) throws Exception;

    public int associateAudioHasCatgory(int audioId, int categoryId) throws Exception;

    /**
     * Links one audio to several categories in a single call and returns the resulting association
     * entries.
     */
    public List<AudioHasCategories> associateAudioHasCatgory(int audioId,
                                                             List<AudioCatgory> audioCategories) throws Exception;

    public int updateCategory(AudioHasCategories audioCatgory) throws Exception;

    public int deleteCategory(int audioId, int categoryId) throws Exception;

    /**
     * Removes links by the audio side; deleteCategoryByCategory removes them by the category side.
     */
    public int deleteCategoryByAudioId(int audioId) throws Exception;

    public int deleteCategoryByCategory(int categoryId) throws Exception;

    public List<AudioHasCategories> getAudioHasCategories() throws Exception;

    public AudioHasCategories getAudioHasCategoryByAudioId(int audioId) throws Exception;
}
