package com.alipay.android.phone.messageboxapp.widget;

/**
 * Queued after each list refresh: the footer follows the new row count. A null helper (the footer
 * not made yet) is skipped.
 */
public final class UpdateFooterRunnable implements Runnable {
    private final MsgboxWidgetHelper helper;

    public UpdateFooterRunnable(MsgboxWidgetHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper != null) {
            helper.updateFooter();
        }
    }
}
