/*
 * Builds per-channel ShareContent maps and hands them to the platform share services. shareToApp
 * turns one PublicShareInfo into a separate content for each code in SHARE_TYPES, then either
 * shares silently through ShareService or opens the CommonShareService panel; shareToPlatforms
 * builds four contents from caller-supplied summaries and links and assigns them to channel codes.
 * shareH5Link starts the RPC path: it queues a ShareQueryTask on a background executor, and
 * ShareInfoApplyTask later fills the returned links in on the main thread and calls shareToApp.
 * callShareService registers logging callbacks and posts the panel to the UI thread, while
 * putShareTokenParams fills the token entries of an extra map.
 */
package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.transport.utils.ZURLEncodedUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.share.CommonShareActionListener;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.req.OfficialMsgShareReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 分享Model
 * 
 */
public final class PublicShareHelper {
    /** 分享渠道类型 */
    private static final int[] SHARE_TYPES = { 2, 4, 8, 16, 32, 256, 512, 1024, 2048, 4096, 8192,
            16384 };

    /**
     * Starts from the default text built from two string resources around the account name. The
     * channel matters only when ConfigService is found and articleTitle is non-empty: code 4 uses
     * the pub_share_text_weibo resource formatted with the title, and every other code uses the
     * PUB_SHARE_TEXT_NORMAL config with each "%s" replaced by the account name, falling back to
     * the default when that config is empty. Example: config "Follow %s" and account "N" give
     * "Follow N". A null title therefore always yields the default text.
     */
    private static String buildShareText(Activity activity, String articleTitle,
                                         String publicAccountName, int shareType) {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

        String content = activity.getString(ResourceIds.StringRes2.OfficialAccountShareModel_216)
                + publicAccountName
                + activity.getString(ResourceIds.StringRes2.OfficialAccountShareModel_217);
        if (configService != null && !TextUtils.isEmpty(articleTitle)) {
            // 微博
            if (shareType == 4) {
                content = activity.getString(ResourceIds.StringRes2.pub_share_text_weibo,
                    articleTitle);
            } else {
                String shareText = configService.getConfig("PUB_SHARE_TEXT_NORMAL");
                content = TextUtils.isEmpty(shareText) ? content : shareText.replace("%s",
                    publicAccountName);
            }
        }
        return content;
    }

    /**
     * 调用框架分享
     * 
     * @param activity
     *            分享所在的页面
     * @param info
     *            分享对应信息
     */
    @Deprecated
    public static void shareToApp(Activity activity, PublicShareInfo info) {
        // Only BadTokenException, raised when the window can no longer show UI, is caught; any
        // other runtime exception reaches the caller.
        try {
            // A finishing activity or a null info drops the share without any message.
            if (activity == null || activity.isFinishing() || info == null) {
                return;
            }

            // 内容本身是链接时不直接作为分享内容
            boolean isTitleUrl = false;

            if (!StringUtils.isEmpty(info.articleContent)) {
                String val = info.articleContent;
                // Content made only of URL-style characters, ending in a letter, digit or one of
                // the allowed trailing symbols, and containing a dot counts as a link. Example:
                // "a.b/c" matches, "see a.b" fails on the space, and "abc" fails for lack of a
                // dot.
                Pattern pattern = Pattern
                    .compile("^[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                isTitleUrl = pattern.matcher(val).matches() && val.contains(".");

            }
            // 分享渠道与分享内容的映射
            HashMap<Integer, ShareContent> shareContentMap = new HashMap<Integer, ShareContent>();
            ShareContent defaultShareContent = new ShareContent();
            // Each channel gets its own ShareContent and its own extra map, so per-channel changes
            // such as the token params or the image URL rewrite stay within that channel.
            for (Integer shareType : SHARE_TYPES) {
                ShareContent sc = new ShareContent();

                // 内容为空时用标题拼出分享文案，内容是链接时只用生活号名称拼出文案，否则直接用内容
                if (StringUtils.isEmpty(info.articleContent)) {
                    sc.setContent(buildShareText(activity, info.articleTitle,
                        info.publicAccountName, shareType));
                } else if (isTitleUrl) {
                    sc.setContent(buildShareText(activity, null, info.publicAccountName, shareType));
                } else {
                    sc.setContent(info.articleContent);

                }

                // 分享渠道
                switch (shareType) {
                    // Code 16384 gets alipayUrl, which the RPC path fills with the long link;
                    // every other code gets articleUrl, filled with the short link.
                    case 16384:
                        sc.setUrl(info.alipayUrl);
                        break;
                    default:
                        sc.setUrl(info.articleUrl);
                        break;
                }

                HashMap<String, Object> paramMap = new HashMap<String, Object>();

                // Title and bizMemo both fall back to the account name when the article title is
                // empty.
                if (!StringUtils.isEmpty(info.articleTitle)) {
                    sc.setTitle(info.articleTitle);
                    paramMap.put("bizMemo", info.articleTitle);
                } else {

                    sc.setTitle(info.publicAccountName);
                    paramMap.put("bizMemo", info.publicAccountName);
                }
                // For codes 8, 16, 256 and 512, putShareTokenParams overwrites this bizType with
                // "MY_LIFE", so that call must stay after this line.
                paramMap.put("bizType", info.shareFrom);

                // 微信、朋友圈、QQ空间、QQ
                if (shareType == 8
                        || shareType == 16
                        || shareType == 256
                        || shareType == 512) {
                    // 设置分享token信息
                    putShareTokenParams(paramMap, activity, info.publicAccountName,
                        info.articleImageUrl, info.alipayUrl);
                }
                sc.setExtraInfo(paramMap);
                String imgUrl = info.articleImageUrl;
                // QQ空间使用http图片地址
                if (shareType == 256 && !TextUtils.isEmpty(imgUrl)
                        && imgUrl.startsWith("https://tfsimg.alipay.com/")) {
                    imgUrl = imgUrl.replace("https", "http");
                }
                // The possibly rewritten URL serves as both the image URL and the icon URL.
                sc.setImgUrl(imgUrl);
                // Raw image bytes take priority; otherwise the image view's drawable is converted
                // into a PNG square of at most 100 pixels, which is null if conversion fails; with
                // neither, no image is set.
                if (info.image != null) {
                    sc.setImage(info.image);
                } else if (info.showImageView != null) {
                    sc.setImage(PubSvcUtil.drawableToBytes(info.showImageView.getDrawable()));
                }

                // Every channel is sent as content type "url".
                sc.setContentType("url");
                sc.setIconUrl(imgUrl);
                shareContentMap.put(shareType, sc);
                // 短信分享内容作为默认分享内容
                if (shareType == 2) {
                    defaultShareContent = sc;
                }
            }
            Window window = activity.getWindow();
            // The content root view and the panel title from resources are passed on to
            // CommonShareService.share.
            View view = window.getDecorView().findViewById(android.R.id.content);

            String shareTitle = activity
                    .getString(ResourceIds.StringRes2.OfficialAccountShareModel_104);
            // 静默分享
            if (TextUtils.equals(info.shareFrom, "PublicPlatform_webView")) {
                // The silent path skips the panel and shares on the channel in info.shareType with
                // the content built for that code; a code outside SHARE_TYPES gets null from the
                // map.
                ShareContent shareContent = shareContentMap.get(info.shareType);
                int shareType = info.shareType;
                String shareFrom = info.shareFrom;
                LogCatUtil.debug("OfficialAccountShareModel", "Share Success: "+"ShareType: " + shareType+"  bizName: "+ shareFrom);
                ShareService mShareService = (ShareService) AlipayApplication.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(ShareService.class.getName());
                mShareService.silentShare(shareContent, shareType, shareFrom);
            } else {
                // publicId is passed as "" here, so the callbacks log shares from this path under
                // an empty public id.
                callShareService(activity, "", view, shareTitle, shareContentMap,
                    defaultShareContent, info.shareFrom);
            }
        } catch (WindowManager.BadTokenException e) {
        	LogCatUtil.error("OfficialAccountShareModel", "shareToApp Fail", e);
        } 
    }

    /**
     * H5|RPC分享接入
     */
    public static void shareH5Link(Activity act, String actionParam, PublicShareInfo info,
                                                      String publicId, String userId) {
        // Replaces null or empty fields with "", so later code can use them without null checks;
        // ShareQueryTask relies on articleImageUrl being non-null when it calls isEmpty(). info
        // itself must not be null.
        info.articleContent = TextUtils.isEmpty(info.articleContent) ? "" : info.articleContent;
        info.articleImageUrl = TextUtils.isEmpty(info.articleImageUrl) ? ""
                : info.articleImageUrl;
        info.articleTitle = TextUtils.isEmpty(info.articleTitle) ? "" : info.articleTitle;
        info.articleUrl = TextUtils.isEmpty(info.articleUrl) ? "" : info.articleUrl;
        info.publicAccountName = TextUtils.isEmpty(info.publicAccountName) ? ""
                : info.publicAccountName;

        // The dialog opened here is dismissed by ShareQueryTask in its finally block once the RPC
        // returns.
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showProgressDialog("");
        }
        // actionParam is URL-encoded before it goes into the request.
        String mShareData = ZURLEncodedUtil.urlEncode(actionParam);
        OfficialMsgShareReq req = new OfficialMsgShareReq();

        LoggerFactory.getTraceLogger().debug("H5Share", "Url : " + mShareData);

        req.actionParam = mShareData;
        req.publicId = publicId;
        req.userId = userId;

        // The RPC call is synchronous, so it runs on the background executor; the share itself
        // returns to the main thread through ShareInfoApplyTask.
        BackgroundExecutor.execute(new ShareQueryTask(req, act, info));
    }

    /**
     * Expects summary, shortLink and longLink to be non-null maps with keys such as "summary_wx"
     * and "shortLink_wx"; a null map throws inside the try, the catch logs it and nothing is
     * shared. Each per-channel summary falls back to summaryDefault when empty.
     */
    public static void shareToPlatforms(Activity activity, String publicId, String title,
                                        String summaryDefault, Map<String, String> summary,
                                        Map<String, String> shortLink, Map<String, String> longLink,
                                        byte[] defaultBytes, byte[] shareTaoBytes,
                                        String defaultImgUrl, String imgUrl, String bizName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {

            // 分享到微信好友
            ShareContent weChatContent = new ShareContent();
            String wxSummary = summary.get("summary_wx");
            weChatContent.setUrl(shortLink.get("shortLink_wx"));
            weChatContent.setContent(TextUtils.isEmpty(wxSummary) ? summaryDefault : wxSummary);
            weChatContent.setTitle(title);
            weChatContent.setImage(defaultBytes);
            weChatContent.setImgUrl(imgUrl);
            weChatContent.setIconUrl(imgUrl);
            weChatContent.setContentType("url");
            // This map receives the token params further down through getExtraInfo, so it has to
            // be set before that call.
            weChatContent.setExtraInfo(new HashMap<String, Object>());

            // 分享到朋友圈
            ShareContent friendsContent = new ShareContent();
            String pyqSummary = summary.get("summary_pyq");
            friendsContent.setUrl(shortLink.get("shortLink_pyq"));
            friendsContent.setContent(TextUtils.isEmpty(pyqSummary) ? summaryDefault : pyqSummary);
            friendsContent.setTitle(title);
            friendsContent.setImage(defaultBytes);
            friendsContent.setImgUrl(imgUrl);
            friendsContent.setIconUrl(imgUrl);
            friendsContent.setContentType("url");
            friendsContent.setExtraInfo(new HashMap<String, Object>());

            // 分享到新浪微博
            ShareContent sinaWeiboContent = new ShareContent();
            String wbSummary = summary.get("summary_wb");
            sinaWeiboContent.setUrl(shortLink.get("shortLink_wb"));
            sinaWeiboContent.setContent(TextUtils.isEmpty(wbSummary) ? summaryDefault : wbSummary);
            sinaWeiboContent.setTitle(title);

            // With shareTaoBytes the content for code 4 carries those bytes and an empty image
            // URL; without them it carries no bytes and uses defaultImgUrl, while the icon URL is
            // imgUrl either way.
            if (shareTaoBytes != null) {
                sinaWeiboContent.setImage(shareTaoBytes);
                sinaWeiboContent.setImgUrl("");
            } else {
                sinaWeiboContent.setImgUrl(defaultImgUrl);
            }

            sinaWeiboContent.setIconUrl(imgUrl);
            sinaWeiboContent.setContentType("url");
            sinaWeiboContent.setExtraInfo(new HashMap<String, Object>());

            // 分享到支付宝好友
            ShareContent aliShareContent = new ShareContent();
            String apySummary = summary.get("summary_apy");
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            // Only the content shared by codes 1024 to 16384 carries needShowToast.
            paramMap.put("needShowToast", true);
            aliShareContent.setUrl(longLink.get("longLink_apy"));
            aliShareContent
                .setContent(!TextUtils.isEmpty(apySummary) ? apySummary : summaryDefault);
            aliShareContent.setTitle(title);
            aliShareContent.setImage(defaultBytes);
            aliShareContent.setImgUrl(imgUrl);
            aliShareContent.setIconUrl(imgUrl);
            aliShareContent.setContentType("url");
            aliShareContent.setExtraInfo(paramMap);
            // 分享token信息写入微信好友分享内容的扩展信息
            putShareTokenParams(weChatContent.getExtraInfo(), activity, title, imgUrl,
                longLink.get("longLink_apy"));

            int shareType;

            // 分享渠道与分享内容的映射
            HashMap<Integer, ShareContent> shareContentMap = new HashMap<Integer, ShareContent>();

            // Only codes 16, 4 and 1024 to 16384 get an entry; codes 2, 8, 32, 256 and 512 are
            // left out of the map, and weChatContent goes to callShareService as the default
            // content.
            for (Integer tmpShareType : SHARE_TYPES) {
                shareType = tmpShareType;
                switch (shareType) {
                    // 微信朋友圈
                    case 16:
                        shareContentMap.put(tmpShareType, friendsContent);
                        break;
                    // 新浪微博
                    case 4:
                        shareContentMap.put(tmpShareType, sinaWeiboContent);
						break;
                    // 支付宝好友、支付宝动态、钉钉、生活圈等
                    case 1024:
                    case 2048:
                    case 4096:
                    case 8192:
                    case 16384:
                        shareContentMap.put(tmpShareType, aliShareContent);
                        break;
                    default:
                    	LogCatUtil.debug("OfficialAccountShareModel", "shareType = "+shareType + ", is default shareContent");
                        break;
                }
            }
            Window window = activity.getWindow();
            View view = window.getDecorView().findViewById(android.R.id.content);

            String shareTitle = activity
                    .getString(ResourceIds.StringRes2.OfficialAccountShareModel_104);
            // publicId is used only by the callbacks, for logging.
            callShareService(activity, publicId, view, shareTitle, shareContentMap, weChatContent, bizName);
        } catch (Exception ex) {
            // Any failure while building the contents is logged and the share is dropped.
            LoggerFactory.getTraceLogger().error("StackTrace", ex);
        }
    }

   
    /**
     * 调用共享服务
     *
     * @param view          根视图
     * @param shareTitle    共享标题
     * @param shareItMap    分享渠道与分享内容的映射
     * @param defaultShareContent 默认分享内容
     * @param bizName       业务名称
     */
    private static void callShareService(final Context context, final String publicId, final View view,
                                         final String shareTitle,
                                         final HashMap<Integer, ShareContent> shareItMap,
                                         final ShareContent defaultShareContent, final String bizName) {
        // The listener is set on the service before the share is posted, so callbacks from this
        // share reach it.
        LoggerFactory.getTraceLogger().debug("OfficialAccountShareModel", "call ShareService: "+"Title: "+shareTitle+"  bizName: "+ bizName);
        // 动作设置
        final CommonShareService mShareService = (CommonShareService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(CommonShareService.class.getName());
        mShareService.setShareActionListener(new CommonShareActionListener() {
            @Override
            public void onException(int result, ShareException e) {
                LoggerFactory.getTraceLogger().error("OfficialAccountShareModel","share failure, shareType = " + result +"   Exception  "+ e.getMessage());
                String shareMethod = "";
                // Maps the channel code to the short label used for logging; codes 1024 and 16384
                // both become "alp", and an unknown code reports an empty label.
                switch (result) {
                    case 8:
                        shareMethod = "wx";
                        break;
                    case 1024:
                    case 16384:
                        shareMethod = "alp";
                        break;
                    case 2048:
                        shareMethod = "alpTimeline";
                        break;
                    case 8192:
                        shareMethod = "alpcommunity";
                        break;
                    case 4096:
                        shareMethod = "dd";
                        break;
                    case 16:
                        shareMethod = "wxTimeline";
                        break;
                    case 32:
                        shareMethod = "cplink";
                        break;
                    case 512:
                        shareMethod = "qq";
                        break;
                    case 256:
                        shareMethod = "qqzone";
                        break;
                    case 2:
                        shareMethod = "sms";
                        break;
                    case 4:
                        shareMethod = "weibo";
                        break;
                    default:
                        break;
                }
                
                // A failed share is logged only as a click.
                LifeLogUtil.reportPublicClickAlt(publicId, shareMethod);
                
                

            }

            @Override
            public void onComplete(int result) {
            	LoggerFactory.getTraceLogger().debug("OfficialAccountShareModel", "share success, shareType = "+result );
                String shareMethod = "";
                switch (result) {
                    case 8:
                        shareMethod = "wx";
                        break;
                    case 1024:
                    case 16384:
                        shareMethod = "alp";
                        break;
                    case 2048:
                        shareMethod = "alpTimeline";
                        break;
                    case 8192:
                        shareMethod = "alpcommunity";
                        break;
                    case 4096:
                        shareMethod = "dd";
                        break;
                    case 16:
                        shareMethod = "wxTimeline";
                        break;
                    case 32:
                        shareMethod = "cplink";
                        break;
                    case 512:
                        shareMethod = "qq";
                        break;
                    case 256:
                        shareMethod = "qqzone";
                        break;
                    case 2:
                        shareMethod = "sms";
                        break;
                    case 4:
                        shareMethod = "weibo";
                        break;
                    default:
                        break;
                }
                
               // A successful share is logged both as a click and as an exposure, with the same
               // label.
               LifeLogUtil.reportPublicClickAlt(publicId, shareMethod);
               LifeLogUtil.reportPublicExposureAlt(publicId, shareMethod);
            }


        });
        // Posting with delay 0 under the id "publicPlatform_share" runs the share on the main
        // thread, whatever thread the caller is on.
        UiThreadExecutor.runTask("publicPlatform_share", new Runnable() {
            @Override
            public void run() {
                mShareService.share(context, view, shareTitle, shareItMap, defaultShareContent,
                        bizName, null);
            }
        }, 0L);
    }

    /**
     * 拼装分享token信息
     * @param paramMap 要填充的Map
     * @param title 生活号标题
     * @param icon 生活号icon
     * @param btn2Action 生活号跳转地址
     */
    private static void putShareTokenParams(HashMap<String, Object> paramMap, Context context, String title, String icon, String btn2Action){
        // Entries with the same keys already in paramMap, such as bizType, are overwritten. All
        // texts come from the given context's string resources, title appears both as "title" and
        // at the end of "preContent", and endContent is always empty.
        String desc = context.getString(ResourceIds.StringRes2.share_token_desc);
        //bizType是MY_LIFE
        paramMap.put("bizType", "MY_LIFE");
        //分享面板上的小标题
        paramMap.put("shareTitle", context.getString(ResourceIds.StringRes2.share_token_title));
        //token标题
        paramMap.put("title", title);
        //token描述
        paramMap.put("desc", desc);
        //icon,这里是生活号icon
        paramMap.put("icon", icon);
        //btn1为取消按钮,无Action
        paramMap.put("btn1", context.getString(ResourceIds.StringRes2.share_token_cancel));
        paramMap.put("btn1A", "");
        //btn2的Action是跳转地址
        paramMap.put("btn2", context.getString(ResourceIds.StringRes2.share_token_ok));
        // btn2Action is alipayUrl when called from shareToApp and the "longLink_apy" link when
        // called from shareToPlatforms.
        paramMap.put("btn2A", btn2Action);
        //前后文案
        paramMap.put("preContent", context.getString(ResourceIds.StringRes2.share_token_pre_content)+title);
        paramMap.put("endContent", "");
    }
}
