/*
 * Plain book record whose identity is its sid alone. equals and hashCode ignore every other field,
 * so two copies with different names or statuses still count as the same book.
 */
package com.galtetro.awgp.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A book of the book store, or one kept in the local library. Books are equal when their sids are.
 * Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Book {

    private String id;
    private String sid;
    private String coverPageURL;
    private String name;
    /**
     * Where the epub file is downloaded from.
     */
    private String url;
    private String description;
    /**
     * "Downloaded" once the book is in the local library.
     */
    private String status;
    private String priority;

    public Book() {
    }

    /**
     * All eight parameters are Strings, so swapped arguments compile silently and end up in the
     * wrong field.
     */
    public Book(String id, String sid, String coverPageURL, String name, String url, String description,
                String status, String priority) {
        this.id = id;
        this.sid = sid;
        this.coverPageURL = coverPageURL;
        this.name = name;
        this.url = url;
        this.description = description;
        this.status = status;
        this.priority = priority;
    }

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

    public String getCoverPageURL() {
        return coverPageURL;
    }

    public void setCoverPageURL(String coverPageURL) {
        this.coverPageURL = coverPageURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because this uses instanceof, an instance of a subclass can equal a Book that has the
        // same sid.
        if (!(obj instanceof Book)) {
            return false;
        }
        Book other = (Book) obj;
        // Two books with a null sid are equal, and hashCode gives both of them 0, so a HashSet
        // keeps only one of them.
        return sid == null ? other.sid == null : sid.equals(other.sid);
    }

    @Override
    public int hashCode() {
        // The hash depends only on sid, matching equals. Changing sid on a book that is already in
        // a HashSet or HashMap leaves it in the wrong bucket, so lookups for it miss.
        return sid == null ? 0 : sid.hashCode();
    }
}
