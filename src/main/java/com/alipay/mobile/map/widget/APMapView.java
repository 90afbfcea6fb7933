package com.alipay.mobile.map.widget;

import android.os.Bundle;

import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;

import java.util.List;

/**
 * The map view that MapService hands out (a View): it follows its page's lifecycle, shows a
 * place, locates the user, draws a mall's area and starts navigation to a place.
 */
public interface APMapView {

    /** Told about actions on the places shown on the map. */
    interface OnPoiActionListener {
    }

    void onCreateView(Bundle savedInstanceState);

    void onResumeView();

    void onPauseView();

    void onSaveInstance(Bundle outState);

    void onDestroyView();

    void setOnLocateListener(OnLocateListener listener);

    void setOnPoiActionListener(OnPoiActionListener listener);

    void setOnSearchListener(OnSearchListener listener);

    /** Starts locating the user; the locate listener is told the result. */
    void locate();

    /** Moves the camera to the point at the zoom level. */
    void moveToLatLng(LatLonPoint point, int zoom);

    /** Shows the place (with its title and snippet) at the default zoom. */
    void showPointEx(LatLonPointEx point);

    /** Shows the place (with its title and snippet) at the zoom level. */
    void showPointEx(LatLonPointEx point, int zoom);

    /** Draws a circle of the radius (metres) around the point. */
    void drawingCircle(double latitude, double longitude, double radius);

    /** Draws a polygon through the points, each a comma-separated coordinate pair as the server sends it. */
    void drawingPolygonOptions(List<String> points);

    /** Starts navigation from the user's place to the destination. */
    void startNavigate(double latitude, double longitude, String destinationName);
}
