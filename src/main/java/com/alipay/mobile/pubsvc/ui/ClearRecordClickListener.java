package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeAccountServiceImpl;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The clear-message-record line: deletes the account's messages kept on the phone.
 */
final class ClearRecordClickListener implements View.OnClickListener {
    final FunctionSettingActivity activity;

    ClearRecordClickListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final String publicId = activity.publicId;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LifeAccountServiceImpl.getInstance().deleteMsgByPublicId(publicId);
            }
        });
    }
}
