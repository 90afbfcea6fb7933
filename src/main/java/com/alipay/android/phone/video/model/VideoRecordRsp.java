package com.alipay.android.phone.video.model;

/**
 * The answer of a video recording: the error code (0 when it went well) and the path of the
 * recorded file.
 */
public class VideoRecordRsp {
    public int mErrCode;
    public String mPath;

    @Override
    public String toString() {
        return "VideoRecordRsp{mErrCode=" + mErrCode + ", mPath=" + mPath + "}";
    }
}
