/*
 * Holds a flat set of media properties as mutable strings. Each property has one getter and one
 * setter that only store and return the value. Nothing is computed, parsed or checked, so an
 * instance is only as complete as the setters a caller has run, and every unset property reads
 * back as null. No constructor is declared, so the default no-argument one builds an instance with
 * every property empty.
 */
package com.galtetro.naadyog.entity;

/**
 * No equals, hashCode or toString is overridden, so two instances holding the same values compare
 * unequal and hash apart. The fields are plain and unsynchronized, so sharing one instance across
 * threads needs outside locking.
 */
public class MetaData {
    /**
     * Every property is typed String, including those whose names suggest counts, flags or sizes.
     * A caller that needs a number or boolean must parse it and handle a null or non-numeric value
     * itself.
     */
    private	String	METADATA_KEY_ALBUM;
    private	String	METADATA_KEY_ALBUMARTIST;
    private	String	METADATA_KEY_ARTIST;
    private	String	METADATA_KEY_AUTHOR;
    /**
     * Bitrate, capture frame rate and duration are kept as text exactly as given, so no unit or
     * range is enforced here and any text is stored just like a valid number.
     */
    private	String	METADATA_KEY_BITRATE;
    private	String	METADATA_KEY_CAPTURE_FRAMERATE;
    /**
     * Track and disc numbers stay strings, so sorting by them is textual unless they are parsed
     * first: a value of 10 would come before 2.
     */
    private	String	METADATA_KEY_CD_TRACK_NUMBER;
    private	String	METADATA_KEY_COMPILATION;
    private	String	METADATA_KEY_COMPOSER;
    /**
     * Date and year are separate, independent fields, and setting one never updates the other.
     */
    private	String	METADATA_KEY_DATE;
    private	String	METADATA_KEY_DISC_NUMBER;
    private	String	METADATA_KEY_DURATION;
    private	String	METADATA_KEY_GENRE;
    /**
     * The has-audio and has-video flags are strings rather than booleans, so callers compare text,
     * and null means not set rather than false.
     */
    private	String	METADATA_KEY_HAS_AUDIO;
    private	String	METADATA_KEY_HAS_VIDEO;
    private	String	METADATA_KEY_LOCATION;
    private	String	METADATA_KEY_MIMETYPE;
    private	String	METADATA_KEY_NUM_TRACKS;
    private	String	METADATA_KEY_TITLE;
    /**
     * Video height, rotation and width are independent, and nothing ties them together or checks
     * that all three were set.
     */
    private	String	METADATA_KEY_VIDEO_HEIGHT;
    private	String	METADATA_KEY_VIDEO_ROTATION;
    private	String	METADATA_KEY_VIDEO_WIDTH;
    private	String	METADATA_KEY_WRITER;
    private	String	METADATA_KEY_YEAR;
    /**
     * The four OPTION fields are stored like the metadata fields, as free text with no link to any
     * other field.
     */
    private	String	OPTION_CLOSEST;
    private	String	OPTION_CLOSEST_SYNC;
    private	String	OPTION_NEXT_SYNC;
    private	String	OPTION_PREVIOUS_SYNC;

    /**
     * Getters return the stored reference directly; String is immutable, so holding it gives the
     * caller no way to change this object.
     */
    public String getMETADATA_KEY_ALBUM() {
        return METADATA_KEY_ALBUM;
    }

    /**
     * Setters overwrite unconditionally, including with null, which puts the property back in its
     * unset state.
     */
    public void setMETADATA_KEY_ALBUM(String METADATA_KEY_ALBUM) {
        this.METADATA_KEY_ALBUM = METADATA_KEY_ALBUM;
    }

    public String getMETADATA_KEY_ALBUMARTIST() {
        return METADATA_KEY_ALBUMARTIST;
    }

    public void setMETADATA_KEY_ALBUMARTIST(String METADATA_KEY_ALBUMARTIST) {
        this.METADATA_KEY_ALBUMARTIST = METADATA_KEY_ALBUMARTIST;
    }

    public String getMETADATA_KEY_ARTIST() {
        return METADATA_KEY_ARTIST;
    }

    public void setMETADATA_KEY_ARTIST(String METADATA_KEY_ARTIST) {
        this.METADATA_KEY_ARTIST = METADATA_KEY_ARTIST;
    }

    public String getMETADATA_KEY_AUTHOR() {
        return METADATA_KEY_AUTHOR;
    }

    public void setMETADATA_KEY_AUTHOR(String METADATA_KEY_AUTHOR) {
        this.METADATA_KEY_AUTHOR = METADATA_KEY_AUTHOR;
    }

    public String getMETADATA_KEY_BITRATE() {
        return METADATA_KEY_BITRATE;
    }

    public void setMETADATA_KEY_BITRATE(String METADATA_KEY_BITRATE) {
        this.METADATA_KEY_BITRATE = METADATA_KEY_BITRATE;
    }

    public String getMETADATA_KEY_CAPTURE_FRAMERATE() {
        return METADATA_KEY_CAPTURE_FRAMERATE;
    }

    public void setMETADATA_KEY_CAPTURE_FRAMERATE(String METADATA_KEY_CAPTURE_FRAMERATE) {
        this.METADATA_KEY_CAPTURE_FRAMERATE = METADATA_KEY_CAPTURE_FRAMERATE;
    }

    public String getMETADATA_KEY_CD_TRACK_NUMBER() {
        return METADATA_KEY_CD_TRACK_NUMBER;
    }

    public void setMETADATA_KEY_CD_TRACK_NUMBER(String METADATA_KEY_CD_TRACK_NUMBER) {
        this.METADATA_KEY_CD_TRACK_NUMBER = METADATA_KEY_CD_TRACK_NUMBER;
    }

    public String getMETADATA_KEY_COMPILATION() {
        return METADATA_KEY_COMPILATION;
    }

    public void setMETADATA_KEY_COMPILATION(String METADATA_KEY_COMPILATION) {
        this.METADATA_KEY_COMPILATION = METADATA_KEY_COMPILATION;
    }

    public String getMETADATA_KEY_COMPOSER() {
        return METADATA_KEY_COMPOSER;
    }

    public void setMETADATA_KEY_COMPOSER(String METADATA_KEY_COMPOSER) {
        this.METADATA_KEY_COMPOSER = METADATA_KEY_COMPOSER;
    }

    public String getMETADATA_KEY_DATE() {
        return METADATA_KEY_DATE;
    }

    public void setMETADATA_KEY_DATE(String METADATA_KEY_DATE) {
        this.METADATA_KEY_DATE = METADATA_KEY_DATE;
    }

    public String getMETADATA_KEY_DISC_NUMBER() {
        return METADATA_KEY_DISC_NUMBER;
    }

    public void setMETADATA_KEY_DISC_NUMBER(String METADATA_KEY_DISC_NUMBER) {
        this.METADATA_KEY_DISC_NUMBER = METADATA_KEY_DISC_NUMBER;
    }

    public String getMETADATA_KEY_DURATION() {
        return METADATA_KEY_DURATION;
    }

    public void setMETADATA_KEY_DURATION(String METADATA_KEY_DURATION) {
        this.METADATA_KEY_DURATION = METADATA_KEY_DURATION;
    }

    public String getMETADATA_KEY_GENRE() {
        return METADATA_KEY_GENRE;
    }

    public void setMETADATA_KEY_GENRE(String METADATA_KEY_GENRE) {
        this.METADATA_KEY_GENRE = METADATA_KEY_GENRE;
    }

    public String getMETADATA_KEY_HAS_AUDIO() {
        return METADATA_KEY_HAS_AUDIO;
    }

    public void setMETADATA_KEY_HAS_AUDIO(String METADATA_KEY_HAS_AUDIO) {
        this.METADATA_KEY_HAS_AUDIO = METADATA_KEY_HAS_AUDIO;
    }

    public String getMETADATA_KEY_HAS_VIDEO() {
        return METADATA_KEY_HAS_VIDEO;
    }

    public void setMETADATA_KEY_HAS_VIDEO(String METADATA_KEY_HAS_VIDEO) {
        this.METADATA_KEY_HAS_VIDEO = METADATA_KEY_HAS_VIDEO;
    }

    public String getMETADATA_KEY_LOCATION() {
        return METADATA_KEY_LOCATION;
    }

    public void setMETADATA_KEY_LOCATION(String METADATA_KEY_LOCATION) {
        this.METADATA_KEY_LOCATION = METADATA_KEY_LOCATION;
    }

    public String getMETADATA_KEY_MIMETYPE() {
        return METADATA_KEY_MIMETYPE;
    }

    public void setMETADATA_KEY_MIMETYPE(String METADATA_KEY_MIMETYPE) {
        this.METADATA_KEY_MIMETYPE = METADATA_KEY_MIMETYPE;
    }

    public String getMETADATA_KEY_NUM_TRACKS() {
        return METADATA_KEY_NUM_TRACKS;
    }

    public void setMETADATA_KEY_NUM_TRACKS(String METADATA_KEY_NUM_TRACKS) {
        this.METADATA_KEY_NUM_TRACKS = METADATA_KEY_NUM_TRACKS;
    }

    public String getMETADATA_KEY_TITLE() {
        return METADATA_KEY_TITLE;
    }

    public void setMETADATA_KEY_TITLE(String METADATA_KEY_TITLE) {
        this.METADATA_KEY_TITLE = METADATA_KEY_TITLE;
    }

    public String getMETADATA_KEY_VIDEO_HEIGHT() {
        return METADATA_KEY_VIDEO_HEIGHT;
    }

    public void setMETADATA_KEY_VIDEO_HEIGHT(String METADATA_KEY_VIDEO_HEIGHT) {
        this.METADATA_KEY_VIDEO_HEIGHT = METADATA_KEY_VIDEO_HEIGHT;
    }

    public String getMETADATA_KEY_VIDEO_ROTATION() {
        return METADATA_KEY_VIDEO_ROTATION;
    }

    public void setMETADATA_KEY_VIDEO_ROTATION(String METADATA_KEY_VIDEO_ROTATION) {
        this.METADATA_KEY_VIDEO_ROTATION = METADATA_KEY_VIDEO_ROTATION;
    }

    public String getMETADATA_KEY_VIDEO_WIDTH() {
        return METADATA_KEY_VIDEO_WIDTH;
    }

    public void setMETADATA_KEY_VIDEO_WIDTH(String METADATA_KEY_VIDEO_WIDTH) {
        this.METADATA_KEY_VIDEO_WIDTH = METADATA_KEY_VIDEO_WIDTH;
    }

    public String getMETADATA_KEY_WRITER() {
        return METADATA_KEY_WRITER;
    }

    public void setMETADATA_KEY_WRITER(String METADATA_KEY_WRITER) {
        this.METADATA_KEY_WRITER = METADATA_KEY_WRITER;
    }

    public String getMETADATA_KEY_YEAR() {
        return METADATA_KEY_YEAR;
    }

    public void setMETADATA_KEY_YEAR(String METADATA_KEY_YEAR) {
        this.METADATA_KEY_YEAR = METADATA_KEY_YEAR;
    }

    public String getOPTION_CLOSEST() {
        return OPTION_CLOSEST;
    }

    public void setOPTION_CLOSEST(String OPTION_CLOSEST) {
        this.OPTION_CLOSEST = OPTION_CLOSEST;
    }

    public String getOPTION_CLOSEST_SYNC() {
        return OPTION_CLOSEST_SYNC;
    }

    public void setOPTION_CLOSEST_SYNC(String OPTION_CLOSEST_SYNC) {
        this.OPTION_CLOSEST_SYNC = OPTION_CLOSEST_SYNC;
    }

    public String getOPTION_NEXT_SYNC() {
        return OPTION_NEXT_SYNC;
    }

    public void setOPTION_NEXT_SYNC(String OPTION_NEXT_SYNC) {
        this.OPTION_NEXT_SYNC = OPTION_NEXT_SYNC;
    }

    public String getOPTION_PREVIOUS_SYNC() {
        return OPTION_PREVIOUS_SYNC;
    }

    /**
     * Like every setter here, the parameter shadows the field, so the this. prefix is what makes
     * the assignment reach the field.
     */
    public void setOPTION_PREVIOUS_SYNC(String OPTION_PREVIOUS_SYNC) {
        this.OPTION_PREVIOUS_SYNC = OPTION_PREVIOUS_SYNC;
    }
}
