package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** The answer of a video upload: the video's and its thumbnail's cloud ids. */
public class APVideoUploadRsp {
    public String mId;
    public String mThumbId;
    public int mRspCode;
}
