package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;

/** The card-added dialog's button: the success event goes out with the card's extra info. */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final AddBankBaseActivity activity;
    final String appExtInfo;

    PositiveClickListener(AddBankBaseActivity activity, String appExtInfo) {
        this.activity = activity;
        this.appExtInfo = appExtInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sentSuccessEvent(appExtInfo);
    }
}
