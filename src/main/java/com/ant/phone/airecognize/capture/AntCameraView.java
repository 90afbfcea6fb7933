package com.ant.phone.airecognize.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;

/**
 * Stand-in for the capture screens' camera view: the camera is a device this build can't have.
 * When the view is attached it tells its listener that the camera could not be opened (code
 * 100, as the view does on a device whose camera fails); no picture is taken.
 */
public class AntCameraView extends FrameLayout {

    /** The camera's events while it previews and records. */
    public interface OnRecordListener {
        void onStart();

        void onPrepared(APVideoRecordRsp rsp);

        void onCancel();

        void onError(APVideoRecordRsp rsp);

        void onInfo(int what, Bundle info);

        void onFinish(APVideoRecordRsp rsp);

        void onFrame(byte[] data, int width, int height);
    }

    /** A picture's way from the shutter to the saved file. */
    public interface TakePictureListener {
        void onPictureTaken(Bitmap bitmap, Camera camera);

        void onPictureTakenError(int errorCode, Camera camera);

        void onPictureProcessStart();

        void onPictureProcessError(int errorCode, byte[] data);

        void onPictureProcessFinish(String path, int width, int height, int exifDegree);
    }

    /** The code of a camera that could not be opened. */
    public static final int ERROR_CAMERA = 100;

    private final CameraParams params;
    private OnRecordListener listener;

    public AntCameraView(Context context, CameraParams params) {
        super(context);
        this.params = params;
    }

    public void setActivityOrFragment(Object host) {
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    APVideoRecordRsp rsp = new APVideoRecordRsp();
                    rsp.mRspCode = ERROR_CAMERA;
                    listener.onError(rsp);
                }
            }
        });
    }

    /** No camera: the picture can't be taken. */
    public void takePicture2(TakePictureListener pictureListener) {
        if (pictureListener != null) {
            pictureListener.onPictureTakenError(ERROR_CAMERA, null);
        }
    }

    public void reopenCamera(int cameraId) {
    }

    public void releaseCamera() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
