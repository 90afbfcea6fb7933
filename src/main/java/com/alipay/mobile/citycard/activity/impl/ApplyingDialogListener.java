/*
 * Confirm callback for the applying-tips dialog started by ApplyConfirmClickListener; it reaches
 * the apply screen through that parent listener.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.widget.DialogCallback2;

final class ApplyingDialogListener implements DialogCallback2 {
    final ApplyConfirmClickListener parent;

    ApplyingDialogListener(ApplyConfirmClickListener applyConfirmClickListener) {
        this.parent = applyConfirmClickListener;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        Intent intent = new Intent();
        intent.setClass(this.parent.activity, ApplyingCardActivity.class);
        // The selected city is sent as JSON under INTENT_CITY_INFO, the key CardIssueThread parses
        // back into a CityInfoModel.
        intent.putExtra("INTENT_CITY_INFO",
                        JSON.toJSONString(this.parent.activity.cardView.getSelectedCity()));
        IntentLauncher.launch(this.parent.activity.getActivityApplication(), intent);
        // Finishing the apply screen after the launch means that pressing back on the applying
        // screen does not return here.
        this.parent.activity.finish();
    }
}
