package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/** Receives the address found for a point (null when none was found). */
public interface OnReGeocodeListener {

    void onReGeocoded(ReGeocodeResult result);
}
