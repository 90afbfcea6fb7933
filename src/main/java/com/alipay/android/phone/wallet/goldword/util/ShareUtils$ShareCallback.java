package com.alipay.android.phone.wallet.goldword.util;

import android.app.Activity;

import com.alipay.mobile.personalbase.share.selection.ShareTarget;

/**
 * Called only after the share RPC succeeds and the mock card was written locally.
 */
public interface ShareUtils$ShareCallback {
    /**
     * 分享成功后回调
     * @param sTarget 分享目标
     * @param activity 当前页
     */
    void onShareComplete(ShareTarget sTarget, Activity activity);
}
