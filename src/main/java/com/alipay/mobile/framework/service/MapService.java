package com.alipay.mobile.framework.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.model.LatLonPoint;

/**
 * The map views for the modules: a plain map, a map to send a place from and a map that shows
 * shared locations; a new view for each call. Also the distance between two points.
 */
public abstract class MapService extends ExternalService {

    public abstract View getMapView(Context ctx);

    public abstract View getMapView(Context ctx, AttributeSet attrs);

    public abstract View getSendMapView(Context ctx);

    public abstract View getShareMapView(Context ctx);

    /** The straight-line distance between the two points, in meters. */
    public abstract float calculateDistance(LatLonPoint start, LatLonPoint end);
}
