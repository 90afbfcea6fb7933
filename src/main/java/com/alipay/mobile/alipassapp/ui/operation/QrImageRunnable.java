/*
 * Generates a code bitmap from the content and an extra string on the thread that runs it, then
 * posts to the factory's main-thread handler to make the image view visible and show the bitmap.
 * Out-of-memory, writer and encoding failures are logged and leave the view untouched; other
 * exceptions are not caught here.
 */
package com.alipay.mobile.alipassapp.ui.operation;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.android.phone.wallet.minizxing.WriterException;
import com.alipay.mobile.alipassapp.biz.helper.BitmapGenerator;
import com.alipay.mobile.antui.basic.AUImageView;

import java.io.UnsupportedEncodingException;

/**
 * 在后台生成码图片，并在主线程中显示
 */
final class QrImageRunnable implements Runnable {

    final OperationViewFactory factory;
    final String content;
    final String extra;
    final AUImageView imageView;

    QrImageRunnable(OperationViewFactory factory, String content, String extra, AUImageView imageView) {
        this.factory = factory;
        this.content = content;
        this.extra = extra;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = BitmapGenerator.createQrBitmap(content, extra);
            factory.postToMainThread(new Runnable() { // 写到主线程中显示
                @Override
                public void run() {
                    // Visibility is set only when a bitmap exists, so a view that starts hidden
                    // stays hidden if generation fails.
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                }
            });
        } catch (OutOfMemoryError error) {
            factory.logger.error(error.getMessage());
        } catch (WriterException e) {
            factory.logger.error(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            factory.logger.error(e.getMessage());
        }
    }
}
