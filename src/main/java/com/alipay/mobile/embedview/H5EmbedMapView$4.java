/*
 * Listens for the H5ContentProvider response carrying a marker icon and posts it to the main
 * thread as an H5EmbedMapView$4$1. That runnable reads mapView, markerA, adapterMarker and markerB
 * from this object's fields, all of which are set once in the constructor.
 */
package com.alipay.mobile.embedview;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5EmbedMapView$4 implements H5ContentProvider.ResponseListen {

    final H5EmbedMapView mapView;
    final H5EmbedMapView.Marker markerA;
    final AdapterMarker adapterMarker;
    final H5EmbedMapView.Marker markerB;

    H5EmbedMapView$4(H5EmbedMapView h5embedmapview, H5EmbedMapView.Marker marker, AdapterMarker adaptermarker, H5EmbedMapView.Marker markerB2) {

        mapView = h5embedmapview;
        markerA = marker;
        adapterMarker = adaptermarker;
        markerB = markerB2;
    }

    @Override
    public void onGetResponse(WebResourceResponse webresourceresponse) {
        // Nothing is decoded here; decoding and applying the icon happen in the posted runnable.
        H5Utils.runOnMain(new H5EmbedMapView$4$1(this, webresourceresponse));
    }
}
