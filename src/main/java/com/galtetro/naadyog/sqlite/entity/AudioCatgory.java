package com.galtetro.naadyog.sqlite.entity;

import java.io.Serializable;

/**
 * One category. id is the local row id that audio_has_categories links to; unique_id is the
 * server's id (1111 for the local "Downloaded" category). Also filled by Gson from the server's
 * category list. Serializable because audios carry their categories into Intent extras.
 */
public class AudioCatgory implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "audio_category";

    private int id;
    private int unique_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
