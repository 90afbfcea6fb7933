/*
 * Shows the download error tip on the fragment's error view, together with a try-again action. It
 * is run on the UI thread through postToUiThread. Tapping the action hands control to
 * RetryClickListener, which hides the tip and downloads again.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.view.View;

import com.alipay.android.phone.emotionmaker.R;

final class DownloadErrorRunnable implements Runnable {
    final DownloadCallback2 callback;

    DownloadErrorRunnable(DownloadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        String tips = this.callback.fragment.getResources().getString(R.string.download_error_tips);
        String action = this.callback.fragment.getResources().getString(R.string.try_again);
        this.callback.fragment.errorView.resetFlowTipType(17);
        this.callback.fragment.errorView.setVisibility(View.VISIBLE);
        this.callback.fragment.errorView.setTips(tips);
        // Any earlier action is cleared before the retry action is attached.
        this.callback.fragment.errorView.setNoAction();
        this.callback.fragment.errorView.setAction(action, new RetryClickListener(this.callback.fragment));
    }
}
