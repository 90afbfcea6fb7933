/*
 * Runnable that passes a message string to AddBankCardStepOneActivity_.callSuperToast for the
 * stored activity, unless that activity is finishing by the time it runs.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

final class StepOneMessageRunnable implements Runnable {
        final AddBankCardStepOneActivity_ activity;
        final String message;

        StepOneMessageRunnable(AddBankCardStepOneActivity_ addBankCardStepOneActivity_, String str) {
            activity = addBankCardStepOneActivity_;
            message = str;
        }

        @Override
        public final void run() {
            if (!activity.isFinishing()) {
                AddBankCardStepOneActivity_.callSuperToast(activity,message);
            }
        }
    }
