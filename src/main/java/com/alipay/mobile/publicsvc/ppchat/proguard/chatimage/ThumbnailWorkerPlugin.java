/*
 * Image-worker plugin that turns a bitmap into a chat thumbnail. Very tall or wide images are
 * first center-cropped so width/height falls between 0.5 and 2. The image is then scaled down so
 * its shorter side, relative to the target square, meets the thumbnail size. The target size comes
 * from ChatImageHelper.getThumbSize when the plugin is constructed.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.chatimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;

public final class ThumbnailWorkerPlugin implements ImageWorkerPlugin {

    /** Target width of the image */
    private int targetWidth = ChatImageHelper.getThumbSize();

    /** Target height of the image */
    private int targetHeight = ChatImageHelper.getThumbSize();

    /** Minimum Ratio of the original image */
    private float minRatio = 0.5f;

    /** Maximum Ratio of the original image */
    private float maxRatio = 2.0f;

    /** Output quality of the image */
    private int quality = 70;

    public ThumbnailWorkerPlugin() {
        super();
    }

    @Override
    public final String getPluginKey() {
        // Builds a cache key from the target size and ratio settings, so plugins with the same
        // settings share cached results.
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("ppchatthumb_");
        keyBuilder.append(this.targetWidth).append("_").append(this.targetHeight).append("_").append(this.minRatio).append("_")
                .append(this.minRatio);
        return keyBuilder.toString();
    }

    @Override
    public final Bitmap process(APMultimediaTaskModel taskModel, Bitmap originalBitmap) {
        // Resize the image to thumbnails
        int x = 0;
        int y = 0;
        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();

        // Thumbnail scale to fit
        float wRatio = (float) w / this.targetWidth;
        float hRatio = (float) h / this.targetHeight;
        // The scale is computed from the uncropped size.
        float scaleRatio = wRatio < hRatio ? wRatio : hRatio;

        // Extremely large and  extremely wide trimming
        float realRatio = (float) w * 1.0f / (float) h;
        // Example with a 375-pixel target: 1000x3000 has ratio 0.33, so y = (3000-2000)/2 = 500
        // and h = 2000; scaleRatio is 2.67, so the crop becomes 375x750.
        if (realRatio < this.minRatio) {
            // 很高，上下切
            y = (int) ((h - (float) w / this.minRatio) / 2.0f);
            h = (int) ((float) w / this.minRatio);
        } else if (realRatio > this.maxRatio) {
            // 很扁，左右切
            x = (int) ((w - (float) h * this.maxRatio) / 2.0f);
            w = (int) ((float) h * this.maxRatio);
        }

        Bitmap targetThumbnailBitmap = null;
        if (scaleRatio > 1) {
            float scale = 1 / scaleRatio;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            targetThumbnailBitmap = Bitmap.createBitmap(originalBitmap, x, y, w, h, matrix, true);
        } else {
            // Images already at or below the target size are copied unscaled, so the plugin
            // returns a new bitmap instead of the input.
            targetThumbnailBitmap = Bitmap.createBitmap(originalBitmap, x, y, w, h, new Matrix(), true);
        }

        if (targetThumbnailBitmap == null) {
            return null;
        } else {
            return targetThumbnailBitmap;
        }
    }

}
