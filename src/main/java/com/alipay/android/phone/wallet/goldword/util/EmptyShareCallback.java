/*
 * No-op share callback that ShareDialogHandler substitutes when the original callback is null, so
 * startShare still gets a callback object.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.app.Activity;

import com.alipay.mobile.personalbase.share.selection.ShareTarget;

final class EmptyShareCallback
implements ShareUtils.ShareCallback {
    final ShareDialogHandler handler;

    EmptyShareCallback(ShareDialogHandler shareDialogHandler) {
        this.handler = shareDialogHandler;
    }

    @Override
    public void onShareComplete(ShareTarget shareTarget, Activity activity) {
    }
}
