package com.alipay.android.phone.falcon.zdoccommon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.falcon.manager.FalconActivityBase;
import com.alipay.android.phone.falcon.zdoccamera.FalconConst;

/**
 * Hands the camera's messages (zdoccamera/CameraManager) to the card page on the main thread: a
 * preview frame to processDistribute, a taken picture to PostProcessRecog, and the camera's
 * faults to the page's handlers.
 */
public class ActivityHandler extends Handler {
    private final FalconActivityBase mActivity;

    public ActivityHandler(FalconActivityBase activity) {
        super(Looper.getMainLooper());
        this.mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case FalconConst.CAMERA_PREVIEW_FINISH_FLAG:
                if (msg.obj == null) {
                    mActivity.handlePreiviewDataNull();
                } else {
                    mActivity.processDistribute(msg);
                }
                break;
            case FalconConst.CAMERA_TAKEPICTURE_FINISH_FLAG:
                if (msg.obj == null) {
                    mActivity.handlePitureDataNull();
                } else {
                    mActivity.PostProcessRecog((byte[]) msg.obj);
                }
                break;
            case 1004: // focusing for a preview frame failed
                mActivity.handlePrieviewCBErr();
                break;
            case 1005: // focusing for a picture failed
                mActivity.handlephotoCBErr();
                break;
            case 1008: // the preview frame could not be asked for
                mActivity.handleJustPreFail();
                break;
            case 1009: // the picture could not be taken
                mActivity.handleJustPictureFail();
                break;
            default:
                break;
        }
    }
}
