package com.belrovia.wealth.stock.stocktrade.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belrovia.wealth.stock.stocktrade.helper.SimpleImageLoaderHelper;

/**
 * Loads an image into a view that is cleared first: the old image goes when the load starts and
 * when it fails, so a view is never left showing another URL's picture.
 */
class ImageViewClearCallback implements SimpleImageLoaderHelper.OnSimpleLoadCallback {
    private final ImageView imageView;

    ImageViewClearCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onPreLoad(String uri) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onLoadSuccess(String uri, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFail(String uri, int code, String msg) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
