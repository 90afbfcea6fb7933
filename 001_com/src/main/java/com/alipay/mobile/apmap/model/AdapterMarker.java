package com.alipay.mobile.apmap.model;

/** A marker on the map layer, at a point that can be moved. */
public class AdapterMarker {
    private AdapterLatLng position;

    public AdapterMarker(AdapterLatLng position) {
        this.position = position;
    }

    public AdapterLatLng getPosition() {
        return position;
    }

    public void setPosition(AdapterLatLng position) {
        this.position = position;
    }
}
