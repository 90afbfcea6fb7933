/*
 * Marker style callback for the path that builds a marker from AdapterMarkerOptions. When the
 * render works, it passes the map, options, marker and bitmap to H5EmbedMapView.access$8900.
 * H5EmbedMapView$8$1 reaches the same target after an icon download.
 */
package com.alipay.mobile.embedview;

import android.graphics.Bitmap;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.embedview.markerstyle.MarkerStyle;

public class H5EmbedMapView$7 implements MarkerStyle.Callback {

    final H5EmbedMapView mapView;

    final AdapterAMap map;

    final AdapterMarkerOptions options;

    final H5EmbedMapView.Marker marker;

    H5EmbedMapView$7(H5EmbedMapView h5embedmapview, AdapterAMap amap, AdapterMarkerOptions adaptermarkeroptions, H5EmbedMapView.Marker marker) {

        mapView = h5embedmapview;
        map = amap;
        options = adaptermarkeroptions;
        this.marker = marker;
    }

    @Override
    public void call(Bitmap bitmap, int i) {

        // Only status 0 forwards the bitmap; other codes are logged with their value, for example
        // "marker style err 3", and nothing else is done.
        if (i == 0) {
            H5EmbedMapView.access$8900(mapView, map, options, marker, bitmap);
        } else {

            LoggerFactory.getTraceLogger().error("H5EmbedMapView", (new StringBuilder("marker style err ")).append(i).toString());
        }

    }
}
