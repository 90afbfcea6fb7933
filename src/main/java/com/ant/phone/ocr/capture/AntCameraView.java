package com.ant.phone.ocr.capture;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

/**
 * Stand-in for the camera preview view: the camera is a device this build can't have. The view
 * has no camera controller; when it is attached it tells its listener that the camera could not
 * be opened, as the view does on a device whose camera fails.
 */
public class AntCameraView extends FrameLayout {

    /** Told about the camera: opened (prepared), failed, and each preview frame. */
    public interface CameraListener {
        void onFrame(byte[] data, int width, int height);

        void onOpenCameraFailed();

        void onPrepared();
    }

    /** The camera's controller; null while no camera is open. */
    public CameraController cameraController;

    private final CameraParams params;
    private CameraListener listener;
    private Object host;

    public AntCameraView(Context context, CameraParams params) {
        super(context);
        this.params = params;
    }

    public void setActivityOrFragment(Object host) {
        this.host = host;
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOpenCameraFailed();
                }
            }
        });
    }

    public Camera getCamera() {
        return null;
    }

    public Camera.Size getPreviewSize() {
        return null;
    }

    public int getDisplayOrientation() {
        return 90;
    }

    /** Closes the camera; answers whether it was open (to be reopened on resume). */
    public boolean closeCamera() {
        return false;
    }
}
