package com.alipay.mobile.apmap;

import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;

/** Makes the map layer's camera moves. */
public class AdapterCameraUpdateFactory {
    public static AdapterCameraUpdate newLatLngZoom(AdapterLatLng latLng, float zoom) {
        return new AdapterCameraUpdate(latLng, zoom);
    }

    public static AdapterCameraUpdate changeLatLng(AdapterLatLng latLng) {
        return new AdapterCameraUpdate(latLng, null);
    }

    public static AdapterCameraUpdate zoomTo(float zoom) {
        return new AdapterCameraUpdate(null, zoom);
    }

    /** Looks at the bounds' centre; the layer draws nothing, so the padding does not change the zoom. */
    public static AdapterCameraUpdate newLatLngBounds(AdapterLatLngBounds bounds, int padding) {
        return AdapterCameraUpdate.ofBounds(bounds);
    }
}
