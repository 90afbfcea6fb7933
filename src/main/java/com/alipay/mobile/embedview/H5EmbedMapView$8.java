/*
 * Listener for the content response that carries a marker icon on the AdapterMarkerOptions path.
 * It wraps the response in an H5EmbedMapView$8$1 and posts it to the main thread. That runnable
 * reads the map view, marker, map and options from this object's fields, which are fixed in the
 * constructor.
 */
package com.alipay.mobile.embedview;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5EmbedMapView$8 implements H5ContentProvider.ResponseListen {

    final H5EmbedMapView mapView;
    final H5EmbedMapView.Marker marker;
    final AdapterAMap map;
    final AdapterMarkerOptions options;

    H5EmbedMapView$8(H5EmbedMapView h5embedmapview, H5EmbedMapView.Marker marker2, AdapterAMap amap, AdapterMarkerOptions adaptermarkeroptions) {

        mapView = h5embedmapview;
        marker = marker2;
        map = amap;
        options = adaptermarkeroptions;
    }

    @Override
    public void onGetResponse( WebResourceResponse webresourceresponse) {
        // The callback itself does no decoding; all work moves into the runnable posted with
        // H5Utils.runOnMain.
        H5Utils.runOnMain(new H5EmbedMapView$8$1(this, webresourceresponse));
    }
}
