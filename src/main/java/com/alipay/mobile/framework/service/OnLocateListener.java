package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.LatLonPoint;

/** Told by a map view whether locating the user on the map succeeded, and where. */
public interface OnLocateListener {

    void onLocateFail();

    void onLocateSuccess(LatLonPoint point);
}
