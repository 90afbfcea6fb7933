package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** Shows a page's progress bar once it is laid out. */
final class ShowProgressRunnable implements Runnable {
    final View progressBar;

    ShowProgressRunnable(View progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
