package com.alipay.mobile.map.widget;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * The map view that picks a place to send (a View that MapService hands out): the camera's centre
 * is reverse-geocoded and the places around it searched, a page at a time.
 */
public interface APSendMapView {

    /** Told the address of the centre after a drag. */
    interface OnGeocodeListener {
        void onReGeocoded(ReGeocodeResult result);
    }

    /** Told the map's screenshot. */
    interface OnGetMapScreenListener {
        void onGetMapScreened(Bitmap bitmap);
    }

    /** Told a tap on the map. */
    interface OnMapClickListener {
    }

    /** Told when the camera went farther than the limit from the user's place (it is moved back). */
    interface OnOutOfLimitDistanceListener {
        void onOutOfLimitDistance(LatLonPoint target, double distance);
    }

    void setAppKey(String appKey);

    void setPoiSearchEnable(boolean isEnable);

    void setOnDragGeocodeListener(OnGeocodeListener l);

    void setOnSearchListener(OnSearchListener l);

    void setOnGetMapScreenListener(OnGetMapScreenListener l);

    void setOnMapClickListener(OnMapClickListener l);

    void setReGeocodeEnable(boolean isEnable);

    void stopLocate();

    void moveToLatLng(LatLonPoint point, boolean isShowMarker, boolean isHideMarker);

    void setCenterAnchor(int x, int y);

    void getMapScreen();

    void poiAroundSearch(int index);

    void search(String keyword, int index, int pageSize);

    void search(String keyword, int index);

    void setLimitDistance(double distance, OnOutOfLimitDistanceListener listener);

    void setMyLocationEnabled(boolean isEnable);

    void setMyLocationIcon(Bitmap icon);

    void setSearchPOICategory(String category);
}
