package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Hears a clip downloaded and then played. */
public interface APAudioDownloadPlayCallback extends APAudioDownloadCallback, APAudioPlayCallback {
}
