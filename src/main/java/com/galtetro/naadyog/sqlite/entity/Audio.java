package com.galtetro.naadyog.sqlite.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One audio, either a row of the "audio" table or an entry of a cloud playlist (filled by Gson,
 * keys = field names). Serializable so it can travel in Intent extras. Two audios are equal when
 * their names are equal, which is how cloud entries are matched with downloaded ones, since a
 * download is saved as "name.mp3" and read back under the same name.
 */
public class Audio implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Path of the file on the device.
     */
    private String local_path;
    /**
     * Download URL of a cloud audio (column cloud_path); the app directory for bundled audios.
     */
    private String path;
    private String size;
    private String duration;
    private long msec_duration;
    /**
     * Seconds to wait before playing the audio again.
     */
    private int pause_config;
    private int repeat_config;
    private int repeat_count;
    /**
     * Position in milliseconds where playback resumes.
     */
    private int paused_at;
    private byte[] coverArt;
    /**
     * Thumbnail URL, sent only by the server.
     */
    private String thumb;
    private boolean isFromLocal;
    /**
     * Categories the audio is linked to when it is saved.
     */
    private List<AudioCatgory> audioHasCategories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getMsec_duration() {
        return msec_duration;
    }

    public void setMsec_duration(long msec_duration) {
        this.msec_duration = msec_duration;
    }

    public int getPause_config() {
        return pause_config;
    }

    public void setPause_config(int pause_config) {
        this.pause_config = pause_config;
    }

    public int getRepeat_config() {
        return repeat_config;
    }

    public void setRepeat_config(int repeat_config) {
        this.repeat_config = repeat_config;
    }

    public int getRepeat_count() {
        return repeat_count;
    }

    public void setRepeat_count(int repeat_count) {
        this.repeat_count = repeat_count;
    }

    public int getPaused_at() {
        return paused_at;
    }

    public void setPaused_at(int paused_at) {
        this.paused_at = paused_at;
    }

    public byte[] getCoverArt() {
        return coverArt;
    }

    public void setCoverArt(byte[] coverArt) {
        this.coverArt = coverArt;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setIsFromLocal(boolean isFromLocal) {
        this.isFromLocal = isFromLocal;
    }

    public List<AudioCatgory> getAudioHasCategories() {
        return audioHasCategories;
    }

    public void setAudioHasCategories(List<AudioCatgory> audioHasCategories) {
        this.audioHasCategories = audioHasCategories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Audio)) {
            return false;
        }
        Audio other = (Audio) o;
        return name != null ? name.equals(other.name) : other.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
