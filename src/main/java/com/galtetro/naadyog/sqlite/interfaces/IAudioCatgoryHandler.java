/*
 * Declares create, update, delete and lookup operations for audio categories, addressed by id or
 * by name. Every method may throw, so callers must handle storage failures.
 */
package com.galtetro.naadyog.sqlite.interfaces;

import com.galtetro.naadyog.sqlite.entity.AudioCatgory;

import java.util.List;

public interface IAudioCatgoryHandler {

    public int updateCategory(AudioCatgory audioCatgory) throws Exception;

    public int deleteCategoryByName(String categoryName) throws Exception;

    public int deleteCategoryById(int categoryId) throws Exception;

    public int saveCatgory(AudioCatgory audioCatgory) throws Exception;

    /**
     * The batch overload returns a list of categories instead of the int that the single-item save
     * returns.
     */
    public List<AudioCatgory> saveCatgory(List<AudioCatgory> audioCategoryList) throws Exception;

    public List<AudioCatgory> getAudioCategories() throws Exception;

    public AudioCatgory getAudioCategoryById(int categoryId) throws Exception;

    public AudioCatgory getAudioCategoryByName(String categoryName) throws Exception;

}
