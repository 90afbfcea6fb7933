package com.alipay.mobile.map.widget;

import android.os.Bundle;

import com.alipay.mobile.framework.service.APOnMapLoadedListener;
import com.alipay.mobile.framework.service.OnCameraChangeListener;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointAvatar;

import java.util.List;

/**
 * The map view of a live location share that MapService hands out (a View): it follows its
 * page's lifecycle, shows the sharing users' avatars at their places and the user's own avatar.
 */
public interface APShareMapView {

    public static class OnMapClickListener {

    }

    void onCreateView(Bundle savedInstanceState);

    void onResumeView();

    void onPauseView();

    void onSaveInstance(Bundle outState);

    void onDestroyView();

    void setOnLocateListener(OnLocateListener listener);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    /** Told once the map has loaded. */
    void setAPOnMapLoadedListener(APOnMapLoadedListener listener);

    /** The avatar (an image url) drawn at the user's own place. */
    void setMyAvatar(String picUrl);

    /** The avatar (an image) drawn at the user's own place. */
    void setMyAvatar(android.graphics.Bitmap bitmap);

    void setOnMapClickListener(OnMapClickListener listener);

    /** Shows the sharing users' avatars at their places. */
    void showPoints(List<LatLonPointAvatar> points);

    /** Moves the camera to the point. */
    void moveToLatLng(LatLonPoint point);

    /** Moves the camera to the point at the zoom level. */
    void moveToLatLng(LatLonPoint point, int zoom);
}
