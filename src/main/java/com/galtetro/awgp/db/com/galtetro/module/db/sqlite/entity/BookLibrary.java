package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "book_library" table: an e-book of the user's library. status is "Downloaded"
 * once the book file is on the device.
 */
public class BookLibrary {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String sid;
    private String name;
    private String coverPageURL;
    private String description;
    private String status;
    private String url;
    /**
     * Copied from the store's Book; book_library has no column for it, so it is not stored.
     */
    private String priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPageURL() {
        return coverPageURL;
    }

    public void setCoverPageURL(String coverPageURL) {
        this.coverPageURL = coverPageURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
