/*
 * Loads an image URI into an ImageView through SimpleImageLoaderHelper, in three variants that
 * differ in size limits and in how they handle failure. On success each variant sets the bitmap
 * and makes the view visible. On failure each clears the bitmap, but only showImageGone also hides
 * the view, so the other two leave its visibility as it was.
 */
package com.android.mobile.tradeplugin.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageUtil {

    /**
     * 按最大宽高加载图片，加载失败时隐藏ImageView
     */
    public static void showImageGone(final ImageView imageView, String imageUri, int maxWidth, int maxHeight){
        // maxWidth and maxHeight are passed to the loader as the size bound; the anonymous
        // callback captures imageView, which is why the parameter is final.
        SimpleImageLoaderHelper.loadUrl(imageUri, maxWidth, maxHeight, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                //加载成功
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadFail(String url, int code, String msg) {
                imageView.setImageBitmap(null);
                // GONE removes the view from layout, so the space the image would take is not kept
                // when loading fails.
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 按最大宽高加载图片，加载失败时只清空图片
     */
    public static void showImageNotGone(final ImageView imageView, String imageUri, int maxWidth, int maxHeight){
        SimpleImageLoaderHelper.loadUrl(imageUri, maxWidth, maxHeight, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                //加载成功
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadFail(String url, int code, String msg) {
                imageView.setImageBitmap(null);

            }
        });
    }

    /**
     * 不限制宽高加载图片，加载失败时只清空图片
     */
    public static void showImageNotLimit(final ImageView imageView, String imageUri){
        // Uses the loader overload that takes no width or height bound.
        SimpleImageLoaderHelper.loadUrl(imageUri, new SimpleImageLoaderHelper.OnSimpleLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                //加载成功
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadFail(String url, int code, String msg) {
                imageView.setImageBitmap(null);

            }
        });
    }
}
