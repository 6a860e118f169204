/*
 * Carries a customer's profile between the app and the server as a serializable Jackson 1 bean,
 * with one getter and setter per field and no validation. The identity, contact, personal,
 * document and address fields are all plain strings, so their formats are kept only by whatever
 * fills them. The numeric fields are primitives, so they read as zero rather than null when the
 * JSON leaves them out.
 */
package com.galtetro.awgp.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A customer's profile. dateOfBirth is in milliseconds, 0 when not set. Unknown JSON properties are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileDTO implements Serializable {

    /**
     * Both id and sid are stored and sent, and nothing here ties one to the other.
     */
    private String id;
    private String sid;
    private String companySid;
    private String name;
    private String phone;
    private String email;
    /**
     * photoUrl and defaultPhoto are separate strings, and nothing here picks one over the other.
     */
    private String photoUrl;
    private String defaultPhoto;
    private String gender;
    /**
     * A long of milliseconds; for example, 86400000 is one day after the epoch. Since 0 also marks
     * "not set", a value of exactly the epoch cannot be told from a missing one.
     */
    private long dateOfBirth;
    private String bloodGroup;
    /**
     * Document numbers are kept as strings, so letters and leading zeros survive a round trip
     * unchanged.
     */
    private String aadharNumber;
    private String panNumber;
    private String passportNumber;
    private String nationality;
    private String address;
    private String city;
    private String state;
    private String country;
    /**
     * Like dateOfBirth, both coordinates default to zero, so an unset position reads as 0,0.
     */
    private double latitude;
    private double longitude;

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

    public String getCompanySid() {
        return companySid;
    }

    public void setCompanySid(String companySid) {
        this.companySid = companySid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDefaultPhoto() {
        return defaultPhoto;
    }

    public void setDefaultPhoto(String defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
