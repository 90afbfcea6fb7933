package com.alipay.mobile.security.faceauth.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.circle.protocol.DeviceSetting;
import com.alipay.mobile.security.faceauth.util.DeviceSettingUtil;

/**
 * The camera preview of the face pages: opens the camera facing as the device setting says (the
 * front one by default) while the surface lives and hands each preview frame to its listener, with the
 * camera's orientation. A camera that can't be opened is told as error 1014.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Hears the preview's surface and frames. */
    public interface Listener {
        void surfaceCreated();

        void surfaceChanged(double width, double height);

        void surfaceDestroyed();

        void onPreviewFrame(byte[] data, Camera camera, int cameraAngle, int degree);

        void onSurfaceError(int errorLevel);
    }

    private Listener listener;
    private DeviceSetting setting = new DeviceSetting();
    private Camera camera;
    private int cameraAngle;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(DeviceSetting[] settings) {
        setting = DeviceSettingUtil.getPropertyDeviceSetting(settings);
    }

    public void setSurfaceViewListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == setting.getCameraID()) {
                    id = i;
                    cameraAngle = info.orientation;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            BioLog.e(e.toString());
            releaseCamera();
            if (listener != null) {
                listener.onSurfaceError(1014);
            }
            return;
        }
        if (listener != null) {
            listener.surfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null && camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            listener.surfaceChanged(size.width, size.height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        if (listener != null) {
            listener.surfaceDestroyed();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener != null) {
            listener.onPreviewFrame(data, camera, cameraAngle, setting.getAlgorithmAngle());
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
