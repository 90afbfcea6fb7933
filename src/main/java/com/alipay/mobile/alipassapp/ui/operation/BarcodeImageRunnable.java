/*
 * Builds a barcode bitmap from a string on the thread that runs it, then posts a runnable to the
 * factory's main-thread handler that puts the bitmap into the image view. Any exception while
 * building is logged through the factory's logger, and the view is left unchanged.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import android.graphics.Bitmap;

import com.alipay.mobile.alipassapp.biz.helper.BitmapGenerator;
import com.alipay.mobile.antui.basic.AUImageView;

/**
 * 在后台生成条形码图片，并在主线程中显示
 */
final class BarcodeImageRunnable implements Runnable {

    final OperationViewFactory factory;
    final String content;
    final AUImageView imageView;

    BarcodeImageRunnable(OperationViewFactory factory, String content, AUImageView imageView) {
        this.factory = factory;
        this.content = content;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            // Only bitmap creation happens on the worker thread; the view is touched only inside
            // the posted runnable.
            final Bitmap bitmap = BitmapGenerator.createBarcodeBitmap(content);
            factory.postToMainThread(new Runnable() { // 写到主线程中显示
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            factory.logger.error("refreshBarCodeImage:Exception :" + e.getMessage());
        }
    }
}
