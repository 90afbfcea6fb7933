package com.belrovia.wealth.stock.stocktrade.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belrovia.wealth.stock.stocktrade.helper.SimpleImageLoaderHelper;

/**
 * Shows a loaded image in its view at the loader's default size; a failed load leaves the view as it was.
 */
class ImageViewLoadCallback implements SimpleImageLoaderHelper.OnSimpleLoadCallback {
    private final ImageView imageView;

    ImageViewLoadCallback(ImageView imageView) {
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
