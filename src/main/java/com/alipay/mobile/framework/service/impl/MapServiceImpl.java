/*
 * Backs the map service by building a new view instance on every call, so callers own and place
 * each view. Distance is worked out by converting both points to the adapter's coordinate type and
 * handing them to the adapter's line-distance utility.
 */
package com.alipay.mobile.framework.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.apmap.AdapterAMapUtils;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.widget.impl.APMapViewImpl;
import com.alipay.mobile.map.widget.impl.APSendMapViewImpl;
import com.alipay.mobile.map.widget.impl.APShareMapViewImpl;

public class MapServiceImpl extends MapService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public View getMapView(Context ctx) {
        // Nothing is cached: two calls return two separate map views.
        return new APMapViewImpl(ctx);
    }

    @Override
    public View getMapView(Context ctx, AttributeSet attrs) {
        return new APMapViewImpl(ctx, attrs);
    }

    @Override
    public View getSendMapView(Context ctx) {
        return new APSendMapViewImpl(ctx);
    }

	@Override
	public float calculateDistance(LatLonPoint start, LatLonPoint end) {
		// Both points must be non-null, or reading their coordinates throws a
		// NullPointerException. Latitude and longitude are copied into the adapter type in that
		// order.
		AdapterLatLng start2 = new AdapterLatLng(start.getLatitude(), start.getLongitude());
		AdapterLatLng end2 = new AdapterLatLng(end.getLatitude(), end.getLongitude());
		return AdapterAMapUtils.calculateLineDistance(start2, end2);
	}
	
	@Override
	public View getShareMapView(Context ctx) {
		return new APShareMapViewImpl(ctx);
	}
}
