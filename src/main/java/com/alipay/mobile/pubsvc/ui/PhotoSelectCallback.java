/*
 * Receives photos from the selector and sends the first one into the chat. An empty list sends
 * nothing, and a cancel does nothing. When the EXIF data reports a rotation, the file is decoded,
 * rotated by that angle and sent as a bitmap through sendImageBitmap. Otherwise, or when decoding
 * yields no bitmap, the path is sent as a Uri through sendImageUri.
 */
package com.alipay.mobile.pubsvc.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.publicsvc.ppchat.proguard.chatimage.ChatImageHelper;

import java.util.List;

/**
 * PhotoSelectListener onPhotoSelected 回调
 */
final class PhotoSelectCallback implements PhotoSelectListener {
    final PPChatActivity activity;

    PhotoSelectCallback(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onSelectCanceled() {
    }

    @Override
    public final void onPhotoSelected(List<PhotoInfo> photos, Bundle extra) {

        LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", getClass().getName() + " selectPhoto callback ");
        // extra must be non-null. The flag is only logged and does not change which path is taken
        // below.
        boolean useOriginPhoto = extra.getBoolean("useOriginPhoto");
        LoggerFactory.getTraceLogger().debug("PP_PPChatActivity", getClass().getName() + " selectPhoto callback useOriginPhoto = " + useOriginPhoto);

        if (photos.size() > 0) {
            String filePath = photos.get(0).getPhotoPath();
            Uri uri = Uri.parse(filePath);
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = filePath.replaceFirst((uri.getScheme() + "://"), "");
            }
            int rotationAngle1 = ChatImageHelper.readExifRotation(filePath);
            if (rotationAngle1 != 0) {
                Bitmap tBitmap = null, tBitmap2 = null;
                try {
                    try {
                        tBitmap = BitmapFactory.decodeFile(filePath);
                    } catch (OutOfMemoryError e) {
                        // 内存不足时先执行回收再重试一次
                        System.runFinalization();
                        tBitmap = BitmapFactory.decodeFile(filePath);
                    }
                } catch (Throwable e) {
                    // On any decode failure the path is still passed to sendImageUri before the
                    // error is rethrown.
                    Uri uri2 = Uri.parse(filePath);
                    this.activity.sendImageUri(uri2);
                    throw e;
                }
                if (tBitmap != null) {
                    Matrix m = new Matrix();
                    m.postRotate(rotationAngle1);
                    // The rotation can change the size: at 90 degrees a 400x300 source comes out
                    // 300x400. The source is recycled only when a different bitmap comes back.
                    tBitmap2 = Bitmap.createBitmap(tBitmap, 0, 0, tBitmap.getWidth(), tBitmap.getHeight(), m, true);
                    if (tBitmap2 != null && tBitmap2 != tBitmap) {
                        tBitmap.recycle();
                        tBitmap = tBitmap2;
                    }
                    // The bitmap is recycled as soon as sendImageBitmap returns, so it must not be
                    // kept past that call.
                    this.activity.sendImageBitmap(tBitmap);
                    if (!tBitmap.isRecycled()) {
                        tBitmap.recycle();
                    }
                } else {
                    // A null decode falls back to sending the file path without rotating it.
                    Uri uri3 = Uri.parse(filePath);
                    this.activity.sendImageUri(uri3);
                }
            } else {
                // Uses the original photo path, scheme included, since no rotation is needed.
                Uri uri2 = Uri.parse(photos.get(0).getPhotoPath());
                this.activity.sendImageUri(uri2);
            }
        }
    }
}
