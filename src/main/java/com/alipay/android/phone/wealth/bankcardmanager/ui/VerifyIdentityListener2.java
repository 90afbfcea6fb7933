/*
 * Maps an identity-verification outcome to one of two optional actions supplied by the activity.
 * Only a non-null result whose code equals "1000" runs the success action; a null result or any
 * other code runs the fail action instead. When the chosen action is null, that outcome does
 * nothing, and the verify id, scene and biz id are ignored.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

final class VerifyIdentityListener2 implements VIListenerByVerifyId {
    final AddBankCardStepOneActivity activity;
    final Runnable failAction;
    final Runnable successAction;

    VerifyIdentityListener2(AddBankCardStepOneActivity addBankCardStepOneActivity, Runnable runnable, Runnable runnable2) {
        this.activity = addBankCardStepOneActivity;
        this.successAction = runnable;
        this.failAction = runnable2;
    }

    @Override
    public final void onVerifyResult(String verifyId, String scene, String bizId, VerifyIdentityResult verifyIdentityResult) {
        if (verifyIdentityResult != null && "1000".equals(verifyIdentityResult.getCode())) {
            if (this.successAction != null) {
                this.successAction.run();
            }
        } else if (this.failAction != null) {
            this.failAction.run();
        }
    }
}
