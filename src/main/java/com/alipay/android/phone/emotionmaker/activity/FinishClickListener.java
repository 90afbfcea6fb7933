/*
 * Dialog button handler that closes the given EmotionCaptureActivity whichever button index is
 * passed.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final EmotionCaptureActivity activity;

    FinishClickListener(EmotionCaptureActivity ac) {
        activity = ac;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
