package com.alipay.android.phone.messageboxapp.widget;

/**
 * Posted when the list shows its empty view: the footer hides with the list. A null helper (the
 * footer not made yet) is skipped.
 */
public final class HideFooterRunnable implements Runnable {
    private final MsgboxWidgetHelper helper;

    public HideFooterRunnable(MsgboxWidgetHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper != null) {
            helper.footerHolder.setVisible(false);
        }
    }
}
