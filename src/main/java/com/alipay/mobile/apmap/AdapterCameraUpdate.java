package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;

/** A camera move for {@link AdapterAMap#moveCamera(AdapterCameraUpdate)}: a new target, a new zoom, or both (null keeps the current one). */
public class AdapterCameraUpdate {
    final AdapterLatLng target;
    final Float zoom;

    AdapterCameraUpdate(AdapterLatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    static AdapterCameraUpdate ofBounds(AdapterLatLngBounds bounds) {
        return new AdapterCameraUpdate(bounds.getCenter(), null);
    }
}
