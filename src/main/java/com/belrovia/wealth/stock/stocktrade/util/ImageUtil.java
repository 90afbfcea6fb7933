/*
 * Static entry points that load an image URL into an ImageView through SimpleImageLoaderHelper.
 * The three methods differ only in the size requested and the callback class wrapped around the
 * view: a sized one, a plain one and a clearing one.
 */
package com.belrovia.wealth.stock.stocktrade.util;

import android.widget.ImageView;

import com.belrovia.wealth.stock.stocktrade.helper.SimpleImageLoaderHelper;

public class ImageUtil {

    /**
     * 下载指定宽高的图片
     *
     * @param imageUrl  图片URL
     */
    public static void loadImageSized(ImageView imageView, String imageUrl, int width, int height) {
        // Width and height reach the loader unchanged. An empty URL means no request is made and
        // no callback is invoked.
        SimpleImageLoaderHelper.loadImage(imageUrl, width, height,
                new SizedImageViewLoadCallback(imageView));
    }

    /**
     * 下载图片
     *
     * @param imageView ImageView
     * @param imageUrl  图片URL
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        SimpleImageLoaderHelper.loadImageDefault(imageUrl, new ImageViewLoadCallback(imageView));
    }

    /**
     * 下载图片
     *
     * @param imageUrl 图片URL
     */
    public static void loadImageInto(ImageView imageView, String imageUrl) {
        SimpleImageLoaderHelper.loadImageDefault(imageUrl, new ImageViewClearCallback(imageView));
    }
}
