package com.alipay.android.phone.falcon.zdoccamera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler CameraManager posts to: hands each preview frame to the page's listener on the main
 * thread; the camera's failure messages (1004, 1005, 1008, 1009) go to scanError.
 */
public class CameraActivityHandler extends Handler {
    private final CameraScanListener mListener;

    public CameraActivityHandler(CameraScanListener listener) {
        super(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mListener == null) {
            return;
        }
        if (msg.what == FalconConst.CAMERA_PREVIEW_FINISH_FLAG) {
            mListener.scanSuccess(msg);
        } else if (msg.what != FalconConst.CAMERA_TAKEPICTURE_FINISH_FLAG) {
            mListener.scanError(msg.what);
        }
    }
}
