/*
 * Stand-in for the face liveness detection SDK's (com.megvii.livenessdetection) analysed camera
 * frame, which no registry serves. The engine is not here: a frame holds the NV21 image and its
 * mean brightness, and has no face (no position, size, quality or face image).
 */
package com.megvii.livenessdetection;

import android.graphics.Rect;
import android.graphics.RectF;

public class DetectionFrame {

    /** The engine's findings on a face. */
    public static class FaceInfo {
        public float smoothQuality;
    }

    private final byte[] yuvData;
    private final int imageWidth;
    private final int imageHeight;
    private final float brightness;

    DetectionFrame(byte[] yuvData, int imageWidth, int imageHeight) {
        this.yuvData = yuvData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        long sum = 0;
        int pixels = Math.min(yuvData.length, imageWidth * imageHeight);
        for (int i = 0; i < pixels; i++) {
            sum += yuvData[i] & 0xff;
        }
        brightness = pixels == 0 ? 0 : sum / (float) pixels;
    }

    public boolean hasFace() {
        return false;
    }

    public FaceInfo getFaceInfo() {
        return null;
    }

    public RectF getFacePos() {
        return null;
    }

    public Rect getFaceSize() {
        return null;
    }

    public float getFaceQuality() {
        return 0;
    }

    public float getPitchAngle() {
        return 0;
    }

    public float getBrightness() {
        return brightness;
    }

    public byte[] getYUVData() {
        return yuvData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /** The face image (JPEG) of the frame, with the face's rectangle in rect: none without a face. */
    public byte[] getImageData(Rect rect, boolean cropFace, int quality, int maxSize, boolean rotate,
                               boolean encrypt, int key) {
        return null;
    }

    public byte[] getCroppedFaceImageData(int width) {
        return null;
    }
}
