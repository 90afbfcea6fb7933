/*
 * Runs one share flow for a transfer. It shows a progress dialog, queries progress into
 * impl.transferProgress and hides the dialog. It then opens the share menu only when
 * buildShareMessage yields non-empty text. On an RpcException the error is logged and
 * transferProgress keeps its previous value, which may still be null.
 */
package com.alipay.transfer.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;

/**
 * runnable: 查询转账进度
 *
 */
public final class TransferProgressRunnable implements Runnable {
    final TFShareWithCopyMgrImpl      impl;
    final String              transferNo;

    public TransferProgressRunnable(TFShareWithCopyMgrImpl impl, String transferNo) {
        this.impl = impl;
        this.transferNo = transferNo;
    }

    @Override
    public final void run() {
        TransferLog.logDebug("TFShareWithCopyMgrImpl", "invoke rpc");

        impl.dialogHelper.showProgressDialog("");
        try {
            impl.transferProgress = TFShareWithCopyMgrImpl.queryTransferProgress(transferNo);
        }catch (RpcException e) {
            TransferLog.logError("TFShareWithCopyMgrImpl", "exception", e);
            impl.dialogHelper.dismissProgressDialog();
        }
        impl.dialogHelper.dismissProgressDialog();

        if (!TextUtils.isEmpty(impl.buildShareMessage(impl.transferProgress))) {
            impl.showSharePopMenu(impl.buildShareMessage(impl.transferProgress));
        }
    }
}
