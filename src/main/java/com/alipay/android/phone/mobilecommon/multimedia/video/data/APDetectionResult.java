package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** The result of a face detection on a camera frame: a code (0 for a face found). */
public class APDetectionResult {
    public int code;
}
