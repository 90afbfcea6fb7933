/*
 * Shows a share dialog for a message and, when the user confirms with direct sending on,
 * dispatches the message in the background. The message and result handler live in static fields
 * that callers fill before launch. onDestroy moves them into per-instance fields and clears the
 * statics.
 */
package com.alipay.mobile.socialshare.ui;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialshare.message.ShareDispatcher;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(resName = "layout_empty")
public class ShareDialogActivity extends BaseActivity {
    public static SocialMediaMessage mediaMessage;
    public static SocialSdkShareService.ShareResultHandler shareResultHandler = null;
    ShareTarget shareTarget;
    boolean showExtra;
    boolean directSend;
    String targetId;
    String targetType;
    private volatile SocialMediaMessage pendingMessage;
    private volatile SocialSdkShareService.ShareResultHandler pendingHandler;

    /**
     * Prefers the static message and handler and falls back to the copies saved in onDestroy, so a
     * send that starts after destruction still has them.
     */
    @Background
    protected void sendShare(String extra) {
        SocialMediaMessage message = mediaMessage;
        if (message == null) {
            message = pendingMessage;
        }
        SocialSdkShareService.ShareResultHandler handler = shareResultHandler;
        if (handler == null) {
            handler = pendingHandler;
        }
        ShareDispatcher.shareMessage(message, extra, targetType, targetId, handler);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Order matters here: the statics are copied before they are cleared, otherwise the
        // fallback in sendShare would find nothing.
        pendingHandler = shareResultHandler;
        pendingMessage = mediaMessage;
        shareResultHandler = null;
        mediaMessage = null;
    }
}
