/*
 * Runnable that sets the clickable state of the detail activity's open switch and protocol link to
 * one shared flag, so both are locked or released as a pair on whatever thread runs it.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

final class BioDetailClickableRunnable implements Runnable {
    final boolean clickable;
    final BioDetailActivity activity;

    BioDetailClickableRunnable(BioDetailActivity bioDetailActivity, boolean z) {
        this.activity = bioDetailActivity;
        this.clickable = z;
    }

    @Override
    public final void run() {
        this.activity.openSwitchView.setClickable(this.clickable);
        this.activity.protoLinkView.setClickable(this.clickable);
    }
}
