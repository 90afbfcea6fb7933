package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;

import java.lang.ref.WeakReference;

/** Applies the pre-validation result to the step-one page, if the page is still there. */
final class ActivityBoundTask implements PreValidateCallback {
    final WeakReference<AddBankCardStepOneActivity> activityRef;

    ActivityBoundTask(AddBankCardStepOneActivity activity) {
        this.activityRef = new WeakReference<AddBankCardStepOneActivity>(activity);
    }

    @Override
    public void onPreValidated(PreValidateResultPB result) {
        AddBankCardStepOneActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.applyPreValidateResult(result);
        }
    }
}
