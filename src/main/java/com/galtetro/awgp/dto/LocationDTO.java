/*
 * A plain mutable bean with one getter and setter per field and no other logic. Nothing in it
 * keeps the address parts or fullLocation in step with the coordinates.
 */
package com.galtetro.awgp.dto;

/**
 * The device location: coordinates and the address parts found for them, and the level asked for.
 */
public class LocationDTO {

    /**
     * Both coordinates default to 0.0, so a new LocationDTO reads as 0,0 until set, and a real
     * point at 0,0 looks the same as an unset location.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String state;
    private String country;
    private String postalCode;
    private String knownName;
    /**
     * Set on its own; it is not built from the address parts held here.
     */
    private String fullLocation;
    private String level;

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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getKnownName() {
        return knownName;
    }

    public void setKnownName(String knownName) {
        this.knownName = knownName;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
