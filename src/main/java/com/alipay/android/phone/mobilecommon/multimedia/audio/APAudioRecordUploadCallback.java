package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Hears a recording and then its upload. */
public interface APAudioRecordUploadCallback extends APAudioRecordCallback, APAudioUploadCallback {
}
