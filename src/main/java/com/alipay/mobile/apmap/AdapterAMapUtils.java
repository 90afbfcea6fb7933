package com.alipay.mobile.apmap;

import android.location.Location;

import com.alipay.mobile.apmap.model.AdapterLatLng;

/** Map sums of the map layer. */
public class AdapterAMapUtils {
    /** The distance in metres between the two points along the earth's surface. */
    public static float calculateLineDistance(AdapterLatLng start, AdapterLatLng end) {
        float[] results = new float[1];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), results);
        return results[0];
    }
}
