/*
 * Completes a share once the server responds. On the background result, a response whose result
 * has a non-empty target puts the returned url into the share content, which is then shared
 * silently through ShareUtils2 bound to bizType and bizId with the stored share type and channel.
 * Any other result shows a short failure toast. onSuccess adds nothing beyond the superclass.
 */
package com.alipay.mobile.group.proguard.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.basement.url.ResponsePB;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobile.group.util.ShareUtils2;
import com.alipay.mobile.group.view.activity.GroupHomeActivity;

public final class ShareResultCallback2 extends RpcCallback2<ResponsePB> {
    final GroupHomeActivity activity;
    final ShareContent content;
    final String bizType, bizId, channel;
    final int shareType;
    final HomePresenter presenter;

    public ShareResultCallback2(HomePresenter p, ShareContent content, String bizType, String bizId, int shareType, String channel, GroupHomeActivity activity) {
        this.presenter = p;
        this.content = content;
        this.bizType = bizType;
        this.bizId = bizId;
        this.shareType = shareType;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponsePB responsePB) {
        super.onSuccess(responsePB);
    }

    @Override
    public final void onBackgroundResult(ResponsePB share) {
        ResponsePB responsePB = share;
        // responsePB must be non-null. Only target is checked, so the url copied below may still
        // be empty.
        if (responsePB.result != null && !TextUtils.isEmpty(responsePB.result.target)) {
            ShareContent shareContent = content;
            // This changes the ShareContent passed to the constructor.
            shareContent.setUrl(responsePB.result.url);
            ShareUtils2.getInstance().bindShareService(bizType, bizId).silentShare(shareContent, shareType, channel);
        } else {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

}
