package com.alipay.mobile.blessingcard.activity;

import com.alipay.android.phone.arenvelope.widget.NormalTipsDialog;

/** The convert dialog's cancel button: only logs the click on the chosen template. */
final class CancelConvertListener implements NormalTipsDialog.OnClickListener {
    private final WangnengActivity activity;

    CancelConvertListener(WangnengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        WangnengActivity.trackClick(activity, activity.currentTemplate.normalTemplate, "a75.b4573.c10569");
    }
}
