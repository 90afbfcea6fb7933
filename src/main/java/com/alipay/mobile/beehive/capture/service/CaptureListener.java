package com.alipay.mobile.beehive.capture.service;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;

/** Hears how a capture ended: cancelled (media null) or with the photo or video taken. */
public interface CaptureListener {
    void onAction(boolean isCanceled, MediaInfo mediaInfo);
}
