package com.alipay.mobile.apmap.model;

/** How the map shows my location: its icon and the accuracy circle's border and fill. */
public class AdapterMyLocationStyle {
    private AdapterBitmapDescriptor myLocationIcon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public AdapterMyLocationStyle myLocationIcon(AdapterBitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public AdapterMyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public AdapterMyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public AdapterMyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
