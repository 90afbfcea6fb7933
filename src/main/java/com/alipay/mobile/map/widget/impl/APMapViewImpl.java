package com.alipay.mobile.map.widget.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;
import com.alipay.mobile.map.widget.APMapView;

import java.util.List;

/**
 * The plain map view MapService hands out: it shows a place with its title and snippet, locates
 * the user once per locate call and hands navigation to the device's map app. The map layer draws
 * no shapes, so a mall's circle or polygon has nothing to be drawn on.
 */
public class APMapViewImpl extends BaseMapViewImpl implements APMapView {
    private static final String TAG = "APMapViewImpl";
    private static final int DEFAULT_ZOOM = 16;
    private AdapterMarker mPointMarker;
    private AdapterMarker mMyLocationMarker;

    public APMapViewImpl(Context context) {
        super(context);
        mBizType = TAG;
    }

    public APMapViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBizType = TAG;
    }

    /** This view searches nothing, so it needs no key. */
    @Override
    public void setAppKey(String appKey) {
    }

    /** This view searches no places, so these listeners are never told anything. */
    @Override
    public void setOnPoiActionListener(OnPoiActionListener listener) {
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
    }

    @Override
    public void locate() {
        stopLocation();
        startLocate();
    }

    @Override
    protected void onLocationSuccess(LBSLocation location) {
        super.onLocationSuccess(location);
        stopLocation();
    }

    @Override
    protected void showMyPosition() {
        AdapterLatLng position = new AdapterLatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
        if (mMyLocationMarker == null) {
            mMyLocationMarker = mAMap.addMarker(new AdapterMarkerOptions().position(position).draggable(false));
        } else {
            mMyLocationMarker.setPosition(position);
        }
    }

    @Override
    public void moveToLatLng(LatLonPoint point, int zoom) {
        if (point != null && mAMap != null) {
            mAMap.moveCamera(AdapterCameraUpdateFactory.newLatLngZoom(new AdapterLatLng(point.getLatitude(), point.getLongitude()), zoom));
        }
    }

    @Override
    public void showPointEx(LatLonPointEx point) {
        showPointEx(point, DEFAULT_ZOOM);
    }

    @Override
    public void showPointEx(LatLonPointEx point, int zoom) {
        if (point == null || mAMap == null) {
            return;
        }
        if (mPointMarker != null) {
            mPointMarker.remove();
        }
        mPointMarker = mAMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(point.getLatitude(), point.getLongitude()))
                .title(point.getTitle()).snippet(point.getSnippet()).draggable(false));
        moveToLatLng(point, zoom);
    }

    @Override
    public void drawingCircle(double latitude, double longitude, double radius) {
        LoggerFactory.getTraceLogger().info(TAG, "drawingCircle: the map layer draws no shapes");
    }

    @Override
    public void drawingPolygonOptions(List<String> points) {
        LoggerFactory.getTraceLogger().info(TAG, "drawingPolygonOptions: the map layer draws no shapes");
    }

    /** Shows the destination in the device's map app (a geo: link); with none the caller hears of it. */
    @Override
    public void startNavigate(double latitude, double longitude, String destinationName) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + (destinationName == null ? "" : "(" + Uri.encode(destinationName) + ")"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
