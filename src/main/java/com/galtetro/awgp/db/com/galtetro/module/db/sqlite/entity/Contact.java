package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity;

/**
 * One row of the "user" table: a user who has signed in on this device. The flags are kept as
 * "true"/"false" text, and usertype is a CustomerType constant name.
 */
public class Contact {

    /**
     * Row id of the table, as decimal text; null for a row not yet saved.
     */
    private String id;
    private String sid;
    private String name;
    private String emailid;
    private String contactno;
    private String profilephoto;
    private String usertype;
    private String isSignedIn;
    private String isMobileVerified;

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

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getContactno() {
        return contactno;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getProfilephoto() {
        return profilephoto;
    }

    public void setProfilephoto(String profilephoto) {
        this.profilephoto = profilephoto;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getIsSignedIn() {
        return isSignedIn;
    }

    public void setIsSignedIn(String isSignedIn) {
        this.isSignedIn = isSignedIn;
    }

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }
}
