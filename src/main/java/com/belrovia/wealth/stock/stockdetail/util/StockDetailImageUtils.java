/*
 * Shows a URL image in an ImageView, using the placeholder resource when the URL is empty or the
 * load fails.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

public class StockDetailImageUtils {

    public static void loadImageInto(final ImageView imageView, String url, final int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
        } else {
            // The callback holds the ImageView and sets the bitmap on the main thread; a load that
            // returns a null bitmap leaves the view unchanged.
            SimpleImageLoaderHelper.loadImage(url, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onError() {
                    imageView.setImageResource(placeholderRes);
                }
            });
        }
    }
}
