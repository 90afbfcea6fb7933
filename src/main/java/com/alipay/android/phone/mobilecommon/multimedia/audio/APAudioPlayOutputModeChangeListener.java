package com.alipay.android.phone.mobilecommon.multimedia.audio;

import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;

/** Hears clips switch between the speaker and the earpiece. */
public interface APAudioPlayOutputModeChangeListener {
    void onAudioPlayOutputModeChange(APAudioConfiguration.PlayOutputMode outputMode);
}
