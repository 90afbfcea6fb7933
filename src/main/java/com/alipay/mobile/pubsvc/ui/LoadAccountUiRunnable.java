/*
 * UI-thread step posted by LoadAccountRunnable; it shows the account that runnable just stored in
 * the activity.
 */
package com.alipay.mobile.pubsvc.ui;

/**
 * 功能描述：加载缓存更新界面
 */
final class LoadAccountUiRunnable implements Runnable {
    private final LoadAccountRunnable parent;

    LoadAccountUiRunnable(LoadAccountRunnable loadAccountRunnable) {
        this.parent = loadAccountRunnable;
    }

    @Override
    public final void run() {
        this.parent.activity.showAccountInfo(this.parent.activity.account);
    }
}
