/*
 * Drives a countdown on a LoadingDialog. Each message delivered on the given looper either
 * refreshes the dialog's tick text and decrements tickCount, or calls stopTicking once tickCount
 * is at or below zero. Starting from tickCount 3, the fourth message stops it.
 */
package com.alipay.mobile.citycard.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.hackbyte.ClassVerifier;

final class AutoScrollHandler extends Handler {
    final LoadingDialog owner;

    AutoScrollHandler(LoadingDialog dialog, Looper looper) {
        super(looper);
        this.owner = dialog;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void handleMessage(Message message) {
        if(this.owner.tickCount <= 0) {
            this.owner.stopTicking();
        }
        else {
            this.owner.refreshTickText();
            --this.owner.tickCount;
        }

        super.handleMessage(message);
    }
}
