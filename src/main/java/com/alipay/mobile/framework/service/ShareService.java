package com.alipay.mobile.framework.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.QRCodeShareInterceptor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareSearchCodeListener;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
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

    // ---- sign-in with the channels (for the user's name and picture there) ----

    public abstract void AuthWeibo(AuthWeiboListener listener);

    public abstract AuthWeiboListener getAuthWeiboListener();

    public abstract void unRegisterAuthWeiboListener();

    /** Fetches the weibo user's picture (split into that many parts), telling the listener. */
    public abstract void getWeiboUserPic(String uid, String accessToken, int split, GetWeiboUserPicListener picListener);

    public abstract void AuthWeixin();

    /** Fetches the messenger user's picture with the code its sign-in gave. */
    public abstract void getWeixinUserPic(String weixinCode);

    public abstract void setWeixinUserPicListener(GetWeixinUserPicListener weixinUserPicListener);

    public abstract GetWeixinUserPicListener getWeixinUserPicListener();

    // ---- the program's own handlers of some channels, set by the modules that own them ----

    public abstract void setShareTokenListener(ShareTokenListener shareTokenListener);

    public abstract ShareTokenListener getShareTokenListener();

    /** Shares as a QR code instead, when set. */
    public abstract void setQRCodeShareInterceptor(QRCodeShareInterceptor qrCodeShareInterceptor);

    public abstract QRCodeShareInterceptor getQRCodeShareInterceptor();

    public abstract void setShareSearchCodeListener(ShareSearchCodeListener shareSearchCodeListener);

    public abstract ShareSearchCodeListener getShareSearchCodeListener();

    /** Shares to a group chat of the program. */
    public abstract void setGroupShareListener(GroupShareListener groupShareListener);

    public abstract GroupShareListener getGroupShareListener();

    /** Shares to a contact of the program. */
    public abstract void setContactShareListener(ContactShareListener contactShareListener);

    public abstract ContactShareListener getContactShareListener();

    public abstract void setTencentFilterListener(TencentFilterListener tencentFilterListener);

    public abstract TencentFilterListener getTencentFilterListener();
}
