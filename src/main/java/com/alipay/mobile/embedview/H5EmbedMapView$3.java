/*
 * Callback for a marker style render. It passes the rendered bitmap, along with the captured map
 * view, adapter marker and both markers, to H5EmbedMapView.access$9000. H5EmbedMapView$4$1 reaches
 * the same call after an icon download, so both routes end at one place.
 */
package com.alipay.mobile.embedview;

import android.graphics.Bitmap;

import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.embedview.markerstyle.MarkerStyle;

public class H5EmbedMapView$3 implements MarkerStyle.Callback {

    final H5EmbedMapView mapView;

    final AdapterMarker adapterMarker;

    final H5EmbedMapView.Marker markerA;

    final H5EmbedMapView.Marker markerB;

    H5EmbedMapView$3(H5EmbedMapView h5embedmapview,
                     AdapterMarker adaptermarker,
                     H5EmbedMapView.Marker markerA, H5EmbedMapView.Marker markerB2) {

        mapView = h5embedmapview;
        adapterMarker = adaptermarker;
        this.markerA = markerA;
        markerB = markerB2;
    }

    @Override
    public void call(Bitmap bitmap, int i) {

        // Only status 0 forwards the bitmap; any other code is logged with its value, for example
        // "marker style err 2", and nothing is forwarded.
        if (i == 0) {
            H5EmbedMapView.access$9000(mapView, adapterMarker, bitmap, markerA, markerB);
        } else {

            LoggerFactory.getTraceLogger().error("H5EmbedMapView", (new StringBuilder("marker style err ")).append(i).toString());
        }
    }
}
