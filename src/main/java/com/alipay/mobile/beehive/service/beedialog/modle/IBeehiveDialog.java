package com.alipay.mobile.beehive.service.beedialog.modle;

import android.app.Activity;

/**
 * A dialog that waits its turn in the dialog service: its id, business, page and priority, and
 * what it hears (shown, pushed back under a higher one, preempted, removed).
 */
public interface IBeehiveDialog {
    String getUniqueID();

    String getBizId();

    String getSubPageIdentifier();

    Activity getTargetActivity();

    int getPriority();

    /** Shown: SHOW_FIRST the first time, SHOW_RESUME when it comes back from the stack. */
    void onShow(int showType);

    void onPushStack();

    void onPreemption();

    void onRemove(int reason, int remaining);
}
