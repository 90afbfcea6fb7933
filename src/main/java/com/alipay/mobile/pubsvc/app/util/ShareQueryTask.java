/*
 * Fetches share links for an H5 page through MessageInfoFacade and prepares the PublicShareInfo
 * for sharing; shareH5Link creates it and runs it on a background executor. After the RPC the
 * progress dialog is dismissed, a returned title, description or image URL replaces the info's
 * value only when non-empty, and a default icon is turned into bytes when no image exists. It then
 * posts a ShareInfoApplyTask to the main looper, which changes the same info object and starts the
 * share.
 */
package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.biz.service.impl.rpc.MessageInfoFacade;
import com.alipay.publiccore.client.req.OfficialMsgShareReq;
import com.alipay.publiccore.client.result.OfficialMsgShareResult;

final class ShareQueryTask implements Runnable {

    final OfficialMsgShareReq req;
    final Activity activity;
    final PublicShareInfo info;

    ShareQueryTask(OfficialMsgShareReq req, Activity activity, PublicShareInfo info) {
        this.req = req;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void run() {
        OfficialMsgShareResult result;
        RpcService rpcService = (RpcService) AlipayApplication
                .getInstance().getMicroApplicationContext().findServiceByInterface(
                      RpcService.class.getName());
        MessageInfoFacade messageInfoFacade = rpcService.getRpcProxy(MessageInfoFacade.class);
        if (messageInfoFacade == null) {
            return;
        }
        // The finally dismisses the dialog even when the RPC throws; the exception still
        // propagates out of run().
        try {
            result = messageInfoFacade.queryOfficialAccountShare(this.req);
        } finally {
            if (this.activity instanceof BaseActivity) {
                ((BaseActivity) this.activity).dismissProgressDialog();
            }
        }
        // Proceeds when the call succeeded and at least one of "short_msg" or "long_msg" is
        // present; the missing one becomes a null URL in the share.
        if (result == null || !result.success || result.officialMsgShareInfo == null
                || !(result.officialMsgShareInfo.shortLinkMap.containsKey("short_msg") || result.officialMsgShareInfo.longLinkMap
                    .containsKey("long_msg"))) {
            return;
        }

        String longUrl = result.officialMsgShareInfo.longLinkMap.get("long_msg");
        String shortUrl = result.officialMsgShareInfo.shortLinkMap.get("short_msg");

        // 返回的标题不为空时使用返回的标题
        if (!TextUtils.isEmpty(result.officialMsgShareInfo.title)) {
            this.info.articleTitle = result.officialMsgShareInfo.title;
        }
        // 返回的描述不为空时使用返回的描述
        if (!TextUtils.isEmpty(result.officialMsgShareInfo.desc)) {
            this.info.articleContent = result.officialMsgShareInfo.desc;
        }
        // ImgUrl不为空
        if (!TextUtils.isEmpty(result.officialMsgShareInfo.imageUrl)) {
            this.info.articleImageUrl = result.officialMsgShareInfo.imageUrl;
        }
        LoggerFactory.getTraceLogger().debug("H5Sharte", "shortUrl : " + shortUrl);

        // articleImageUrl is non-null here because shareH5Link set it to "" and only non-empty
        // values replace it above. The default icon goes through drawableToBytes and becomes a
        // center-cropped PNG of at most 100x100; a failed conversion leaves image null.
        if (this.info.articleImageUrl.isEmpty() && this.info.image == null) {
            Drawable defaultDrawable = this.activity.getResources()
                    .getDrawable(ResourceIds.Drawable2.share_defult_icon);
            byte[] defaultByte = PubSvcUtil.drawableToBytes(defaultDrawable);
            if (defaultByte != null) {
                this.info.image = defaultByte;
            }
        }

        // 切回主线程执行分享
        Handler uiHandler = new Handler(Looper.getMainLooper());
        ShareInfoApplyTask taskRunnable = new ShareInfoApplyTask(this, this.info, shortUrl, longUrl);
        uiHandler.post(taskRunnable);
    }

}
