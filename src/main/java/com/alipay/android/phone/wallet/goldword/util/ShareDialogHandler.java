/*
 * Handles the share dialog's outcome for one chosen target. Cancel and target selection only log.
 * Success starts the share RPC through ShareUtils.startShare, using the target, the bundle stored
 * in the originating ContactSelectCallback, and that object's share callback.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

final class ShareDialogHandler implements SocialSdkShareService.ShareResultHandler {
    final ShareTarget target;
    final BaseFragmentActivity activity;
    final ContactSelectCallback selectCallback;

    ShareDialogHandler(ContactSelectCallback contactSelectCallback, ShareTarget shareTarget, BaseFragmentActivity baseFragmentActivity) {
        this.selectCallback = contactSelectCallback;
        this.target = shareTarget;
        this.activity = baseFragmentActivity;
    }

    @Override
    public void onShareCanceled(Bundle bundle) {
        ShareUtils.logger.notice("\u9009\u4eba\u5f39\u7a97 onShareCanceled() \u7528\u6237\u70b9\u51fb\u53d6\u6d88");
    }

    @Override
    public void onShareSucceed(Bundle bundle) {
        ShareUtils.logger.notice("\u9009\u4eba\u5f39\u7a97 onShareSucceed()");
        // A null callback is replaced by an EmptyShareCallback, so the RPC subscriber always holds
        // one.
        ShareUtils.ShareCallback shareCallback = this.selectCallback.callback;
        if (null == shareCallback) {
            shareCallback = new EmptyShareCallback(this);
        }
        ShareUtils.startShare(this.target, this.selectCallback.bundle, shareCallback, this.activity);
    }

    @Override
    public boolean onTargetSelected(Activity activity, Bundle bundle) {
        ShareUtils.logger.notice("\u9009\u4eba\u5f39\u7a97 onTargetSelected()");
        // Returns false for every target selection, whatever the activity or bundle.
        return false;
    }
}
