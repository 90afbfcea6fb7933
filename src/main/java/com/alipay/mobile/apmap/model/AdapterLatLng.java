package com.alipay.mobile.apmap.model;

/** A point on the map layer: latitude and longitude in degrees. */
public class AdapterLatLng {
    private final double latitude;
    private final double longitude;

    public AdapterLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdapterLatLng)) {
            return false;
        }
        AdapterLatLng other = (AdapterLatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}
