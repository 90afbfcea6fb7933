package com.alipay.mobile.blessingcard.activity;

import com.alipay.android.phone.arenvelope.widget.NormalTipsDialog;

/** The convert dialog's confirm button: logs the click on the chosen template and converts. */
final class ConfirmConvertListener implements NormalTipsDialog.OnClickListener {
    private final WangnengActivity activity;

    ConfirmConvertListener(WangnengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        WangnengActivity.trackClick(activity, activity.currentTemplate.normalTemplate, "a75.b4573.c10569");
        WangnengActivity.convertCard(activity);
    }
}
