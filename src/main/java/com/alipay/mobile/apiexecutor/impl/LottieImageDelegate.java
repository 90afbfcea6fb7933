/*
 * Loads Lottie image assets from a folder on disk: each asset's file name is joined to the folder
 * path and decoded, e.g. folder /data/anim and image_0.png give /data/anim/image_0.png.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieImageAsset;

import java.io.File;

final class LottieImageDelegate implements ImageAssetDelegate {
    final LottieViewExecutorImpl owner;
    final String path;

    LottieImageDelegate(LottieViewExecutorImpl impl, String folder) {
        this.owner = impl;
        this.path = folder;
    }

    public Bitmap fetchBitmap(LottieImageAsset asset) {
        String fullPath = path + File.separator + asset.getFileName();
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(fullPath);
    }
}
