/*
 * Share result handler that only writes trace logs when a share succeeds or is canceled.
 */
package com.alipay.android.phone.emotionsearch;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;

final class ShareResultAdapter implements SocialSdkShareService.ShareResultHandler {
    final EmotionSearchActivity activity;

    ShareResultAdapter(EmotionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareSucceed(Bundle params) {
        LoggerFactory.getTraceLogger().debug("EmotionSearchActivity", "onShareSucceed");
    }

    @Override
    public final void onShareCanceled(Bundle params) {
        LoggerFactory.getTraceLogger().debug("EmotionSearchActivity", "onShareCanceled");
    }

    @Override
    public final boolean onTargetSelected(Activity fromActivity, Bundle targetChosen) {
        // Ignores both the source activity and the chosen target and always returns false.
        return false;
    }
}
