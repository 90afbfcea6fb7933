/*
 * Mirrors the slider's checked state into the activity's sliderStatus as "open" or "close"; the
 * toggle listener later sends this value with FACELOGIN requests.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.widget.CompoundButton;

final class BioDetailSliderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BioDetailActivity activity;

    BioDetailSliderCheckListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.sliderStatus = "open";
        } else {
            this.activity.sliderStatus = "close";
        }
    }
}
