package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.LatLonPoint;

/** Told where a map's center is while the user moves it, and where it stopped. */
public interface OnCameraChangeListener {

    void onCameraChange(LatLonPoint point);

    void onCameraChangeFinish(LatLonPoint point);
}
