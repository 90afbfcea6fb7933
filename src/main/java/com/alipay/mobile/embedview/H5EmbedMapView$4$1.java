/*
 * Runs on the main thread to turn a downloaded marker icon response into a bitmap. If the marker
 * has iconAppendStr text, that text is drawn onto the icon through H5MapUtils. The result then
 * goes to H5EmbedMapView.access$9000 with the adapter marker and both markers held by the owning
 * listener. A null response does nothing.
 */
package com.alipay.mobile.embedview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

public class H5EmbedMapView$4$1 implements Runnable {

    final H5EmbedMapView$4 owner;

    final WebResourceResponse response;

    H5EmbedMapView$4$1(H5EmbedMapView$4 embedmapview$4, WebResourceResponse webresourceresponse) {

        owner = embedmapview$4;
        response = webresourceresponse;
    }

    @Override
    public void run() {

        if (response != null) {

            InputStream data = response.getData();
            Bitmap bitmap;
            try {
                // decodeStream returns null for data it cannot decode, and that null bitmap is
                // still passed on below.
                bitmap =  BitmapFactory.decodeStream(data);
            } finally {
                // The stream is closed whether or not decoding throws; errors from close are
                // ignored.
                if (data != null) {
                    try {
                        data.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if(!TextUtils.isEmpty(owner.markerA.iconAppendStr)) {

                // The context is taken from the map view's contextRef at the moment this runs.
                Context context = (Context)owner.mapView.contextRef.get();
                bitmap = H5MapUtils.getIconWithString(context, owner.markerA.iconAppendStr, owner.markerA.iconAppendStrColor, bitmap);
            }
            H5EmbedMapView.access$9000(owner.mapView, owner.adapterMarker, bitmap, owner.markerA, owner.markerB);
        }
    }
}
