/*
 * Click listener that passes every click to the activity's toggleMode, which switches between
 * stereo and single-view modes.
 */
package com.alipay.android.app.vr.base;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener {
    final VRBaseActivity activity;

    ModeToggleListener(VRBaseActivity vRBaseActivity) {
        this.activity = vRBaseActivity;
    }

    public final void onClick(View view) {
        this.activity.toggleMode();
    }
}
