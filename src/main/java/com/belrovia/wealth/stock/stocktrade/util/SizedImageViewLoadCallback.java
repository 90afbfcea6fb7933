package com.belrovia.wealth.stock.stocktrade.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belrovia.wealth.stock.stocktrade.helper.SimpleImageLoaderHelper;

/**
 * Shows an image loaded at a given width and height in its view; a failed load leaves the view as it was.
 */
class SizedImageViewLoadCallback implements SimpleImageLoaderHelper.OnSimpleLoadCallback {
    private final ImageView imageView;

    SizedImageViewLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onPreLoad(String uri) {
    }

    @Override
    public void onLoadSuccess(String uri, Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFail(String uri, int code, String msg) {
    }
}
