package com.alipay.mobile.framework.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Shares content to the outside channels (the messengers, weibo, QQ, DingDing, contacts ...) by
 * the channel's share type, without a share panel of its own (silentShare); the listener hears
 * each share's end.
 */
public abstract class ShareService extends ExternalService {

    /** Told when a share has ended, or failed, for the share type. */
    public interface ShareActionListener {
        void onComplete(int shareType);

        void onException(int shareType, ShareException e);
    }

    public abstract boolean shareMMFriendsByIntent(Activity activity, Uri imageUri, String text);

    public abstract boolean shareMMTimelineByIntent(Activity activity, Uri imageUri, String text);

    public abstract void initWeiBo(String weiboAppKey, String weiboAppSecret, String redirectUrl);

    public abstract void initWeixin(String appKey, String appSecret);

    public abstract void setAppName(String appName);

    public abstract void initQQ(String appKey);

    public abstract void initAlipayContact(String appKey);

    public abstract void initDingDing(String appKey);

    public abstract void initQZone(String qzBizAppId);

    public abstract void initLaiwang(String laiwangAppKey, String laiwangAppSecret);

    /** Shares the content to the channel of shareType for the business biz. */
    public abstract void silentShare(ShareContent shareContent, int shareType, String biz);

    public abstract boolean isChannelClientInstalled(int shareType);

    public abstract boolean isDingDingInstalled(Context context);

    public abstract boolean isDingDingSupported(Context context);

    public abstract void setShareActionListener(ShareActionListener shareActionListener);

    public abstract ShareActionListener getShareActionListener();
}
