/*
 * Mutable holder for one location fix, with latitude, longitude, street and time all kept as
 * strings; LocationCallback.onLocation delivers it. Each getter returns the last value set, or
 * null if never set.
 */
package com.ali.money.shield.mssdk.common.bean;

public class Location {

	private String latitude;
    private String longitude;
    private String street;
    private String time;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStreet() {
        return street;
    }

    public String getTime() {
        return time;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
