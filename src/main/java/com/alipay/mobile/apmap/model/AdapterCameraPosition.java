package com.alipay.mobile.apmap.model;

/** Where the map's camera looks: its target point and zoom level. */
public class AdapterCameraPosition {
    public final AdapterLatLng target;
    public final float zoom;

    public AdapterCameraPosition(AdapterLatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
