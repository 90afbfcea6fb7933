/*
 * Shared POI-selection constants; INVALID_LATLONPOINT uses latitude -180, which lies outside the
 * valid -90 to 90 range.
 */
package com.alipay.mobile.beehive.poiselect.util;

import com.alipay.mobile.map.model.LatLonPoint;

public interface Constants {
    public static final String BASE_TAG = "poiselect_";
    public static final LatLonPoint INVALID_LATLONPOINT = new LatLonPoint(-180.0d, -180.0d);
    public static final String POI_APPKEY = "YOUR_POI_APPKEY";
}
