package com.alipay.mobile.security.faceauth.ui.bank;

import com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern;

/** The pattern's buttons: closing asks to leave (dialog 10020); the sound button mutes the prompts and keeps the choice. */
final class PatternClickListener implements SimpleFaceDetectPattern.OnClickListener {
    final SimpleFaceDetectActivity activity;

    PatternClickListener(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onClosing() {
        activity.showAlertDialog(10020);
    }

    @Override
    public final void onSoundChanged(boolean isOn) {
        activity.mediaService.setMute(!isOn);
        activity.mBioStoreService.store("key_sound_state", String.valueOf(isOn));
    }
}
