package com.alipay.mobile.pubsvc.ui;

import android.view.View;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The receive-messages switch: flips the check and sets the account's push switch on the server;
 * the page keeps the new setting when the server took it and turns the check back when not
 * (saveAcceptMsg).
 */
final class ReceiveNewsClickListener implements View.OnClickListener {
    final FunctionSettingActivity activity;

    ReceiveNewsClickListener(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final boolean accept = !activity.receiveNewsCheck.isChecked();
        activity.receiveNewsCheck.setChecked(accept);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    PublicResult result = PublicAccountService.forPublicId(activity.publicId)
                            .modifyPushSwitch(accept, activity.followType);
                    done = result != null && result.resultCode == 200;
                } catch (RpcException e) {
                    done = false;
                }
                activity.saveAcceptMsg(accept, done);
            }
        });
    }
}
