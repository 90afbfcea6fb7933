package com.alipay.mobile.apmap.model;

/** The box around the points included; {@link #build()} gives the finished bounds. */
public class AdapterLatLngBounds {
    private double south = Double.NaN;
    private double north;
    private double west;
    private double east;

    public AdapterLatLngBounds include(AdapterLatLng point) {
        if (Double.isNaN(south)) {
            south = north = point.getLatitude();
            west = east = point.getLongitude();
        } else {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return this;
    }

    public AdapterLatLngBounds build() {
        return this;
    }

    /** The middle of the box, or null when no point was included. */
    public AdapterLatLng getCenter() {
        return Double.isNaN(south) ? null : new AdapterLatLng((south + north) / 2, (west + east) / 2);
    }
}
