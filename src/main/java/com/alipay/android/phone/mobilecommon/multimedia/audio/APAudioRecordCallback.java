package com.alipay.android.phone.mobilecommon.multimedia.audio;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioRecordRsp;

/** Hears a recording: its start, progress and loudness, and its end. */
public interface APAudioRecordCallback {
    default void onRecordStart(APAudioInfo info) {
    }

    default void onRecordProgressUpdate(APAudioInfo info, int duration) {
    }

    default void onRecordAmplitudeChange(APAudioInfo info, int amplitude) {
    }

    default void onRecordFinished(APAudioInfo info) {
    }

    default void onRecordCancel(APAudioInfo info) {
    }

    default void onRecordError(APAudioRecordRsp rsp) {
    }
}
