package com.drabelio.android.phone.zdoc.zdoccamera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the capture screen: opens it on the screen's surface, picks the preview size
 * closest to the screen's shape, turns the picture upright for the display, and delivers one
 * preview frame each time one is asked for.
 */
public class CameraManager {
    /** Chosen preview size: x the long side, y the short side, in the camera's pixels. */
    public Point previewSize = new Point();
    /** Degrees the camera's picture turns to stand upright on the display. */
    public int rotation;

    private CameraActivityHandler handler;
    private Camera camera;
    private Point screenResolution;
    private int displayRotation;
    private boolean previewing;

    private final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            CameraActivityHandler target = handler;
            if (target != null && data != null) {
                target.obtainMessage(CameraActivityHandler.MSG_FRAME, data).sendToTarget();
            }
        }
    };

    public CameraManager(CameraActivityHandler handler) {
        this.handler = handler;
    }

    /** The screen's size (short side, long side). */
    public void setScreenResolution(Point screenResolution) {
        this.screenResolution = screenResolution;
    }

    /** The display's rotation, one of Surface.ROTATION_*. */
    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the back camera and shows its preview on the surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    /** Sets the preview size, the focus mode and the display orientation. */
    public synchronized void initCamera() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize.set(Math.max(best.width, best.height), Math.min(best.width, best.height));
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        rotation = displayOrientation();
        camera.setDisplayOrientation(rotation);
    }

    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float screenRatio = screenResolution != null && screenResolution.x > 0
                ? screenResolution.y / (float) screenResolution.x : 16f / 9f;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int degrees;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Freezes the preview (while a dialog or the taken photo is shown). */
    public synchronized void pausePreview() {
        stopPreview();
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Asks for the next preview frame; it reaches the listener once. */
    public synchronized void requestFrame() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Forgets a camera that failed half-way, so that the next open starts anew. */
    public synchronized void resetCamera() {
        if (camera != null) {
            camera.release();
        }
        camera = null;
        previewing = false;
    }

    /** The screen is gone: no more frames go to it. */
    public void unregistry() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }
}
