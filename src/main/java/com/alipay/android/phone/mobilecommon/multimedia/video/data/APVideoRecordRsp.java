package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.hardware.Camera;

/** The end of a recording (or a camera's opening): the video's local id, a code, and the camera. */
public class APVideoRecordRsp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_CAMERA_OPEN = 1;
    public static final int CODE_ERR_RECORD = 2;

    public String mId;
    public int mRspCode = CODE_SUCCESS;
    public Camera mCamera;
    public int orientation;
}
