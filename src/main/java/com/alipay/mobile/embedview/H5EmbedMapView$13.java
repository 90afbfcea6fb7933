/*
 * Supplies tile URLs for a map tile overlay by filling the overlay's merge URL template with the
 * requested tile coordinates. The two int constructor values go unchanged to
 * AdapterUrlTileProvider.
 */
package com.alipay.mobile.embedview;

import com.alipay.mobile.apmap.model.AdapterUrlTileProvider;

import java.net.URL;

public class H5EmbedMapView$13 extends AdapterUrlTileProvider {

    final H5EmbedMapView mapView;

    final H5EmbedMapView.TileOverlay overlay;

    H5EmbedMapView$13(H5EmbedMapView mapview, int i, int j, H5EmbedMapView.TileOverlay overlay) {
        super(i, j);
        this.mapView = mapview;
        this.overlay = overlay;
    }

    @Override
    public URL getTileUrlAdapter(int x, int y, int zoom) {
        URL tileUrl = null;
        try {
            // Four arguments fill the template in the order zoom, x, y, zoom. For example,
            // ".../%d/%d/%d.png" with zoom 3, x 5 and y 2 gives .../3/5/2.png. A bad template or
            // URL yields null after the stack trace prints.
            tileUrl = new URL(String.format(overlay.getMergeUrl(), zoom, x, y, zoom));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return tileUrl;
    }
}
