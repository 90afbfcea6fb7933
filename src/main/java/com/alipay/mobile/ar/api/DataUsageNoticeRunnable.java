/*
 * Shows a dialog that cannot be cancelled, telling the user how large an AR resource download is
 * and letting them continue or cancel. ARView builds it with the byte total and the download list
 * and runs it on the UI thread. Continuing shows the progress bar and starts the download through
 * the view's resourceManager. Cancelling routes to downloadCallback.onDownloadError, so the
 * refusal is reported as a load failure.
 */
package com.alipay.mobile.ar.api;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.ar.R;

import java.util.List;
import java.util.Locale;

class DataUsageNoticeRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final List list;
    /**
     * Byte total from ARView.calcTotalSize; the dialog shows it divided by 1024 twice.
     */
    final long size;
    final ARView view;

    DataUsageNoticeRunnable(ARView aRView, long j, Context context, List list) {
        this.view = aRView;
        this.size = j;
        this.context = context;
        this.list = list;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The size is printed with one decimal, so 1572864 shows as 1.5 and 1048575 rounds to 1.0.
        AUNoticeDialog aUNoticeDialog = new AUNoticeDialog(this.context, "", this.context.getString(R.string.download_resource_notice, String.format(Locale.CHINA, "%.1f", Float.valueOf(((float) this.size) / 1024.0f / 1024.0f))), this.context.getString(R.string.go_on), this.context.getString(R.string.cancel), false);
        aUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DataUsageNoticeRunnable.this.view.showProgressBar();
                // The stored list is the missing-then-pending list that ARView built, so nothing
                // is checked again before downloading.
                DataUsageNoticeRunnable.this.view.resourceManager.startDownload(DataUsageNoticeRunnable.this.list, DataUsageNoticeRunnable.this.view.downloadCallback);
            }
        });
        aUNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported || DataUsageNoticeRunnable.this.view.downloadCallback == null) {
                    return;
                }
                DataUsageNoticeRunnable.this.view.downloadCallback.onDownloadError();
            }
        });
        // The back key and taps outside cannot close the dialog, so the user must press one of the
        // two buttons.
        aUNoticeDialog.setCancelable(false);
        aUNoticeDialog.show();
    }
}
