package com.alipay.mobile.framework.service;

/** Told when a map view has loaded and can show markers. */
public interface APOnMapLoadedListener {

    void onMapLoaded();
}
