package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "app_media" table: a media file's web URL and the path of its local copy.
 */
public class AppMedia {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String webURL;
    private String localURL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }
}
