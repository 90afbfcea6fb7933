/*
 * Shows the fragment's error view with the unzip-error text and the try-again label, both read
 * from the resources of the fragment held by the failed StickerUnzipTask.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.android.phone.emotionmaker.R;

final class UnzipErrorRunnable implements Runnable {
    final StickerUnzipTask unzipTask;

    UnzipErrorRunnable(StickerUnzipTask stickerUnzipTask) {
        this.unzipTask = stickerUnzipTask;
    }

    @Override
    public final void run() {
        this.unzipTask.fragment.showError(this.unzipTask.fragment.getResources().getString(R.string.unzip_error_tips), this.unzipTask.fragment.getResources().getString(R.string.try_again));
    }
}
