package com.alipay.mobile.apmap.model;

/** What a new marker is made with: its point, image, anchor, title and snippet. */
public class AdapterMarkerOptions {
    AdapterLatLng position;
    AdapterBitmapDescriptor icon;
    boolean draggable;
    String title;
    String snippet;

    public AdapterMarkerOptions position(AdapterLatLng position) {
        this.position = position;
        return this;
    }

    public AdapterMarkerOptions icon(AdapterBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public AdapterMarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Where the image sits on the point; the layer draws nothing, so it is not kept. */
    public AdapterMarkerOptions anchor(float u, float v) {
        return this;
    }

    public AdapterMarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public AdapterMarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
