/*
 * Runnable that hands an InputElementResult to AddBankCardStepOneActivity_.callSuperAlertDialog
 * for the stored activity when run, skipping the call if that activity is finishing.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;

final class StepOneInputElementRunnable implements Runnable {
        final AddBankCardStepOneActivity_ activityLan;
        final InputElementResult result;

        StepOneInputElementRunnable(AddBankCardStepOneActivity_ addBankCardStepOneActivity_, InputElementResult inputElementResult) {
            this.activityLan = addBankCardStepOneActivity_;
            this.result = inputElementResult;
        }

        @Override
        public final void run() {
            // Checked at run time, because the activity may have begun finishing after the
            // runnable was built.
            if (!this.activityLan.isFinishing()) {
                AddBankCardStepOneActivity_.callSuperAlertDialog(this.activityLan,result);
            }
        }
    }
