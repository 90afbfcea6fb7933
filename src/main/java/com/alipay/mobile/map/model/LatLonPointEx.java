package com.alipay.mobile.map.model;

import android.graphics.Bitmap;

/**
 * A point shown with a marker: the marker's title, the line under it and its icon (null keeps
 * the map's default marker).
 */
public class LatLonPointEx extends LatLonPoint {
    private String title;
    private String snippet;
    private Bitmap icon;

    public LatLonPointEx() {
    }

    public LatLonPointEx(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
