/*
 * Serializable holder for one sharing participant: an id, a display name, an icon URI and a map
 * point. GalleryAdapter tags avatar views with the id and loads each avatar from the icon URI.
 */
package com.alipay.mobile.legotoolkit.rtsharelocation.model;

import com.alipay.mobile.map.model.LatLonPoint;

import java.io.Serializable;

/**
 * @ClassName: LocationUserInfo.java
 * @Description: 实时位置分享所需信息类
 */
public class LocationUserInfo implements Serializable {

    private String id;
    private String iconUri;
    private String name;
    private LatLonPoint point;

    public LocationUserInfo() {

    }

    public LocationUserInfo(String id, String name, String iconUri, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.iconUri = iconUri;
        this.point = new LatLonPoint(latitude, longitude);
    }

    public LocationUserInfo(String id, String name, String iconUri, LatLonPoint latLng) {
        this.id = id;
        this.name = name;
        this.iconUri = iconUri;
        // Stores the given point object itself, so edits made later through setPoint(double,
        // double) are also seen by the caller's point.
        this.point = latLng;
    }

    public String getIcon() {
        return iconUri;
    }

    public String getId() {
        return id;
    }

    public LatLonPoint getLocation() {
        return this.point;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String str) {
        iconUri = str;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes the existing point in place instead of replacing it, so a point must already be set;
     * the no-argument constructor leaves it null.
     */
    public void setPoint(double latitude, double longitude) {
        point.setLatitude(latitude);
        point.setLongitude(longitude);
    }

    public void setPoint(LatLonPoint latLng) {
        point = latLng;
    }
}
