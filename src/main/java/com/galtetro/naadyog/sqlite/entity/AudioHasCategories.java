package com.galtetro.naadyog.sqlite.entity;

/**
 * One row of audio_has_categories: links an audio id to a category's local id.
 */
public class AudioHasCategories {

    private int id;
    private int audioId;
    private int categoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
