package com.alipay.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Chooses the preview size of a camera and switches its torch. The preview size is the supported
 * one closest in pixels to the wanted size: the given preview size, else the screen's size.
 */
public class CameraConfigurationManager {
    private final Context context;
    private final Point screenResolution;
    private final Point wantedPreviewSize;
    private final Point wantedPictureSize;
    private Point previewSize;

    /**
     * @param screenResolution null for the display's size
     * @param wantedPreviewSize null to size the preview after the screen
     * @param wantedPictureSize null to keep the camera's picture size
     */
    public CameraConfigurationManager(Context context, Point screenResolution, Point wantedPreviewSize,
                                      Point wantedPictureSize) {
        this.context = context;
        this.screenResolution = screenResolution;
        this.wantedPreviewSize = wantedPreviewSize;
        this.wantedPictureSize = wantedPictureSize;
    }

    /**
     * Reads the camera's parameters and chooses the preview size from them.
     */
    public Camera.Parameters initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point wanted = wantedPreviewSize;
        if (wanted == null) {
            wanted = screenResolution;
        }
        if (wanted == null && context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The camera's sizes are landscape.
            wanted = new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
        }
        previewSize = closest(parameters.getSupportedPreviewSizes(), wanted);
        return parameters;
    }

    /**
     * Puts the chosen sizes into parameters; the caller hands them to the camera.
     */
    public void setDesiredCameraParameters(Camera camera, Camera.Parameters parameters, int cameraId) {
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.x, previewSize.y);
        }
        if (wantedPictureSize != null) {
            Point picture = closest(parameters.getSupportedPictureSizes(), wantedPictureSize);
            if (picture != null) {
                parameters.setPictureSize(picture.x, picture.y);
            }
        }
    }

    public boolean getTorchState(Camera camera) {
        if (camera == null) {
            return false;
        }
        String mode = camera.getParameters().getFlashMode();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(mode) || Camera.Parameters.FLASH_MODE_ON.equals(mode);
    }

    public void setTorch(Camera camera, boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static Point closest(List<Camera.Size> sizes, Point wanted) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        if (wanted != null) {
            long area = (long) wanted.x * wanted.y;
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - area);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return new Point(best.width, best.height);
    }
}
