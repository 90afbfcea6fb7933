package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** A request of step two or three ended: what startProgress hid or turned off comes back. */
final class StopProgressRunnable implements Runnable {
    final AddBankCardStepTwoActivity stepTwo;
    final AddBankCardStepThreeActivity stepThree;

    StopProgressRunnable(AddBankCardStepTwoActivity activity) {
        this.stepTwo = activity;
        this.stepThree = null;
    }

    StopProgressRunnable(AddBankCardStepThreeActivity activity) {
        this.stepTwo = null;
        this.stepThree = activity;
    }

    @Override
    public void run() {
        if (stepTwo != null) {
            stepTwo.titleBar.getImageBackButton().setEnabled(true);
            stepTwo.mobileInput.getClearButton().setVisibility(View.VISIBLE);
            stepTwo.mobileInput.getEtContent().setCursorVisible(true);
            if (stepTwo.certNoInput != null) {
                stepTwo.certNoInput.getClearButton().setVisibility(View.VISIBLE);
                stepTwo.certNoInput.getEtContent().setCursorVisible(true);
            }
            if (stepTwo.applicantNameInput != null) {
                stepTwo.applicantNameInput.getClearButton().setVisibility(View.VISIBLE);
                stepTwo.applicantNameInput.getEtContent().setCursorVisible(true);
            }
            stepTwo.nextButton.setVisibility(View.VISIBLE);
            stepTwo.progressBar.setVisibility(View.GONE);
        } else {
            stepThree.actionBar.getImageBackButton().setEnabled(true);
            stepThree.smsCheckCodeBox.getInputBox().getClearButton().setVisibility(View.VISIBLE);
            stepThree.smsCheckCodeBox.getInputBox().getEtContent().setCursorVisible(true);
            stepThree.nextButton.setVisibility(View.VISIBLE);
            stepThree.progressBar.setVisibility(View.GONE);
        }
    }
}
