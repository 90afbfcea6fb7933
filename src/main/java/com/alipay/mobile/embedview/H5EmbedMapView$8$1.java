/*
 * Runs on the main thread to decode a downloaded marker icon from a content response. If the
 * marker has iconAppendStr text, that text is drawn onto the icon through H5MapUtils. The bitmap
 * then goes to H5EmbedMapView.access$8900 along with the map and options held by the owning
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

public class H5EmbedMapView$8$1 implements Runnable {

    final H5EmbedMapView$8 owner;

    final WebResourceResponse response;

    H5EmbedMapView$8$1( H5EmbedMapView$8 embedmapview$8,  WebResourceResponse webresourceresponse) {

        owner = embedmapview$8;
        response = webresourceresponse;
    }

    @Override
    public void run() {

        if (response != null) {

            InputStream data = response.getData();
            Bitmap bitmap;
            try {
                // decodeStream returns null for data it cannot decode, and that null bitmap still
                // reaches access$8900 below.
                bitmap =  BitmapFactory.decodeStream(data);
            } finally {
                // The stream is closed whether or not decoding throws; errors from close are
                // swallowed.
                if (data != null) {
                    try {
                        data.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            if(!TextUtils.isEmpty(owner.marker.iconAppendStr)) {

                // The context comes from the map view's contextRef when the runnable runs, not
                // when the response arrived.
                Context context = (Context)owner.mapView.contextRef.get();
                bitmap = H5MapUtils.getIconWithString(context, owner.marker.iconAppendStr, owner.marker.iconAppendStrColor, bitmap);
            }
            H5EmbedMapView.access$8900(owner.mapView, owner.map, owner.options, owner.marker, bitmap);
        }
    }
}
