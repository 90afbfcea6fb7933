/*
 * Builds share payloads for a group feed and wires up the share service. Static builders turn feed
 * fields into ShareContent for chat, link and Weibo targets, each pointing at the same feed-detail
 * deep link with a different sourceId, and into ShareTokenData for token-text sharing.
 * parseFeedInfo pulls the title, logo, name and picture out of a card's JSON according to the feed
 * type. A lazily created instance caches the share, share-token and image services.
 * bindShareService installs a listener that reports the finished share for one feed, and
 * loadCachedImageBytes turns a cached image into JPEG bytes no larger than 1024000 bytes.
 */
package com.alipay.mobile.group.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageClearCacheQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenData;
import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.group.R;
import com.alipay.mobile.group.proguard.community.GroupWallModel;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class ShareUtils2 {

    /**
     * Matches tab, carriage return, line feed, backspace and form feed, each of which
     * stripControlChars replaces with one space.
     */
    private static final Pattern controlCharPattern;
    /**
     * Lazily created by getInstance and dropped by clearInstance, so a later getInstance starts
     * with empty service caches.
     */
    private static ShareUtils2 instance;

    /**
     * Looked up on first use and then reused for the life of this instance.
     */
    private ShareService shareService;
    private ShareTokenService shareTokenService;
    private MultimediaImageService imageService;

    static {
        controlCharPattern = Pattern.compile("\t|\r|\n|\b|\f");
    }

    public ShareUtils2() {
    }

    /**
     * Returns "" for null; otherwise each control character becomes a single space, so "a\nb"
     * becomes "a b" and the length is unchanged.
     */
    private static String stripControlChars(String word) {
        return (word != null) ? controlCharPattern.matcher(word).replaceAll(" ") : "";
    }

    public static ShareUtils2 getInstance() {
        if (instance == null) {
            instance = new ShareUtils2();
        }

        return instance;
    }

    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Finds the service through the launcher's micro-application context on first call and caches
     * it, including a null result, which is looked up again next time.
     */
    public final ShareTokenService getShareTokenService() {
        if (shareTokenService == null) {
            shareTokenService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareTokenService.class.getName());
        }
        return shareTokenService;
    }

    /**
     * Each call replaces the listener, so the result and feedId from the most recent call are what
     * a completed share reports.
     */
    public final ShareService bindShareService(final String result, final String feedId) {

        if (shareService == null) {
            shareService = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
        }
        shareService.setShareActionListener(new ShareService.ShareActionListener() {
            // On completion the feed's share is recorded and logged with the result string and
            // completion code; exceptions are ignored.
            @Override
            public final void onComplete(int code) {
                GroupWallModel.getInstance().shareFeed2(feedId, result, code);
                BehaviorTracker.logShareResult(result, feedId, code);
            }

            @Override
            public final void onException(int code, ShareException shareexception1) {
            }
        });
        return shareService;
    }

    /**
     * Delegates unchanged to buildChatShareContent.
     */
    public static ShareContent buildDefaultShareContent(Context context, String groupName, String content,
                                                        String imgUrl, String feedId) {
        return buildChatShareContent(context, groupName, content, imgUrl, feedId);
    }

    public static ShareContent buildChatShareContent(Context context, String groupName, String content, String imgUrl, String feedId) {
        ShareContent sharecontent = new ShareContent();
        // With empty content, the fallback text is the group-detail share title formatted with
        // groupName.
        if (!TextUtils.isEmpty(content)) {
            sharecontent.setContent(content);
        } else {
            sharecontent.setContent(String.format(context.getResources().getString(R.string.group_detail_share_title), groupName));
        }
        // The deep link carries the feedId and the source tag "shareDetail_Chat"; a null feedId is
        // formatted as the text "null".
        sharecontent.setUrl(String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", new Object[]{
                feedId, "shareDetail_Chat"
        }));
        sharecontent.setContentType("url");
        // A title is set only when groupName is non-empty.
        if (!TextUtils.isEmpty(groupName)) {
            sharecontent.setTitle(String.format(context.getString(R.string.share_xxx_feed), new Object[]{
                    groupName
            }));
        }
        sharecontent.setImgUrl(imgUrl);
        return sharecontent;
    }

    /**
     * The parameters are used as follows: contentUrl fills the feedId slot of the deep link and
     * fromId becomes the image URL. from is used for the fallback title and the second biz action,
     * and textContent becomes the biz action URL.
     */
    public static ShareContent buildLinkShareContent(Context context, String from, String title, String fromId, String contentUrl, String textContent) {
        ShareContent sharecontent = new ShareContent();
        // Unlike the chat link, this link also asks for a new app instance without clearing the
        // top of the stack.
        sharecontent.setUrl(String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s&startMultApp=YES&appClearTop=false", new Object[]{
                contentUrl, "shareDetail_TimeLine"
        }));
        sharecontent.setContentType("url");
        if (!TextUtils.isEmpty(title)) {
            sharecontent.setTitle(title);
        } else {
            sharecontent.setTitle(String.format(context.getResources().getString(R.string.group_detail_share_title), from));
        }
        sharecontent.setImgUrl(fromId);
        // The extra info pairs the localized "share from" label with the source name and
        // textContent.
        HashMap<String, Object> hashmap = new HashMap<String, Object>();
        hashmap.put("bizActionFir", context.getString(R.string.share_from));
        hashmap.put("bizActionSec", from);
        hashmap.put("bizActionUrl", textContent);
        sharecontent.setExtraInfo(hashmap);
        return sharecontent;
    }

    /**
     * fid picks the lead text and must be non-null, since switching on a null String throws. Any
     * other value adds no lead text. Only "socialImage" attaches image bytes, and only when they
     * are non-null.
     */
    public static ShareContent buildWeiboShareContent(Context context, String from, String feedText, byte[] imageBytes, String contentUrl, String fid) {
        ShareContent sharecontent = new ShareContent();
        StringBuilder stringbuilder = new StringBuilder();
        switch (fid) {
            case "socialRecommend":
                stringbuilder.append(String.format(context.getResources().getString(R.string.group_detail_share_weibo_article_title), from));
                break;
            case "socialImage":
                if (imageBytes != null)
                    sharecontent.setImage(imageBytes);
                stringbuilder.append(String.format(context.getResources().getString(R.string.group_detail_share_weibo_img_title), from));
                break;
            case "socialText":
                stringbuilder.append(String.format(context.getResources().getString(R.string.group_detail_share_weibo_text_title), from));
                break;
            case "socialVideo":
                stringbuilder.append(String.format(context.getResources().getString(R.string.group_detail_share_weibo_video_title), from));
                break;
        }
        if (!TextUtils.isEmpty(feedText)) {
            // Feed text longer than 40 characters is cut to its first 40 plus "...". For example,
            // a 50-character text keeps 40 characters and gains the ellipsis.
            String shortText = (feedText.length() > 40) ? (feedText.substring(0, 40) + "...") : feedText;
            stringbuilder.append(String.format(context.getResources().getString(R.string.group_detail_share_weibo_title_name), shortText));
        }
        sharecontent.setContent(stringbuilder.toString());
        sharecontent.setUrl(String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", contentUrl, "shareDetail_Weibo"));
        sharecontent.setContentType("url");
        return sharecontent;
    }


    /**
     * Returns a map that always has the four keys feed_title, feed_logo, feed_name and feed_pic.
     * With null cardDataModel the first three are "" and feed_pic is "".
     */
    public static HashMap<String, String> parseFeedInfo(String fid, String cardDataModel, String bitmapInfo) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        String feedTitle = "";
        String feedLogo = "";
        String feedName = "";
        if (cardDataModel != null) {
            // Any parse failure or missing object from here on (such as no "article" for
            // socialRecommend) is caught below. Fields read before the failure keep their values,
            // but feed_pic becomes "".
            JSONObject datas = ServiceLocator.parseJson(cardDataModel);

            try {
                if (TextUtils.equals(fid, "socialRecommend")) {
                    JSONObject articleInfo = (JSONObject) datas.get("article");
                    if (articleInfo.get("title") != null)
                        feedTitle = (String) articleInfo.get("title");
                } else if (datas.get("title") != null)
                    feedTitle = (String) datas.get("title");
                JSONObject infoArea = (JSONObject) datas.get("infoArea");
                if (infoArea != null) {
                    if (infoArea.get("logo") != null)
                        feedLogo = (String) infoArea.get("logo");
                    if (infoArea.get("name") != null)
                        feedName = (String) infoArea.get("name");
                }
                // picture taken from the feed content itself, depending on its type
                String feedPic = "";
                // Reads the type-specific picture: the first image's src, the video thumb, the
                // info-area logo, or the article img.
                switch (fid) {
                    case "socialImage":
                        JSONArray images = (JSONArray) datas.get("images");
                        if (images != null && images.size() > 0)
                            if (((JSONObject) images.get(0)).get("src") != null)
                                feedPic = (String) ((JSONObject) images.get(0)).get("src");
                        break;
                    case "socialVideo":
                        JSONObject videoInfo = (JSONObject) datas.get("video");
                        if (videoInfo.get("thumb") != null)
                            feedPic = (String) videoInfo.get("thumb");
                        break;
                    case "socialText":
                        JSONObject infoDtail1 = (JSONObject) datas.get("infoArea");
                        if (infoDtail1.get("logo") != null)
                            feedPic = (String) infoDtail1.get("logo");
                        break;
                    case "socialRecommend":
                        JSONObject infoDtail = (JSONObject) datas.get("article");
                        if (infoDtail.get("img") != null)
                            feedPic = (String) infoDtail.get("img");
                        break;
                }

                // Chooses feed_pic by priority: the type-specific picture, then the info-area
                // logo, then the bitmapInfo passed in. For example, a text feed with no logo keeps
                // the caller's bitmapInfo.
                if (TextUtils.isEmpty(feedPic)) {
                    if (!TextUtils.isEmpty(feedLogo))
                        bitmapInfo = feedLogo;
                    else if (TextUtils.isEmpty(bitmapInfo))
                        bitmapInfo = feedPic;
                } else {
                    bitmapInfo = feedPic;
                }
            } catch (Throwable throwable) {
                bitmapInfo = "";
                LogCatLog.e("ShareUtils.class", throwable);
            }
        } else {
            bitmapInfo = "";
        }
        hashmap.put("feed_title", feedTitle);
        hashmap.put("feed_logo", feedLogo);
        hashmap.put("feed_name", feedName);
        hashmap.put("feed_pic", bitmapInfo);
        return hashmap;
    }

    /**
     * Returns null for a null bitmap. Otherwise it encodes as JPEG and, while the result exceeds
     * 1024000 bytes, re-encodes at quality lowered 5 at a time. It recycles the bitmap before
     * returning, so the caller must not use it afterwards.
     */
    private static byte[] compressBitmap(Bitmap bitmap) {
        int i = 100;
        if (bitmap == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        byte abyte0[];
        for (abyte0 = bytearrayoutputstream.toByteArray(); abyte0.length > 1024000; abyte0 = bytearrayoutputstream.toByteArray()) {
            bytearrayoutputstream.reset();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, i, bytearrayoutputstream);
            i -= 5;
        }

        bitmap.recycle();
        return bytearrayoutputstream.toByteArray();
    }

    /**
     * Returns null when the cache has no path for imageId or when any step throws; errors are
     * logged, not rethrown.
     */
    public final byte[] loadCachedImageBytes(String imageId) {
        try {
            // The image service is looked up again on each call and stored in the field.
            imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
            APImageClearCacheQuery query = new APImageClearCacheQuery(imageId);
            APImageQueryResult result = imageService.queryImageFor(query);
            if (result != null && !TextUtils.isEmpty(result.path)) {
                String path = result.path;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at full resolution (sample size 1) in 32-bit color before compressBitmap
                // shrinks the encoded size.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                return compressBitmap(BitmapFactory.decodeFile(path, options));
            }
        } catch (Throwable throwable) {
            LogCatLog.e("ShareUtils.class", throwable);
        }
        return null;
    }

    /**
     * Builds the token-share payload with a fixed biz type. The title is set only when fromName is
     * non-empty, and the description is the cleaned text or a fallback sentence naming fromName.
     */
    public static ShareTokenData buildShareTokenData(Context context, String textContent, String icon,
                                                     String fromName, String feedId, int newsType) {
        ShareTokenData shareToken = new ShareTokenData();
        shareToken.bizType = "CLUB_SHARE_FEED";
        shareToken.shareTitle = context.getString(R.string.share_token_title);
        if (!TextUtils.isEmpty(fromName)) {
            shareToken.title = fromName;
        }
        if (!TextUtils.isEmpty(textContent)) {
            shareToken.desc = stripControlChars(textContent);
        } else {
            shareToken.desc = String.format("我在%s分享了一条动态，快来看看吧", fromName);
        }
        shareToken.icon = icon;
        shareToken.btn1 = context.getString(R.string.share_detail_token_cancel);
        shareToken.btn1A = "";
        shareToken.btn2 = context.getString(R.string.share_detail_token_ok);
        // newsType 8 selects the source tag "shareDetail_Weixin" and every other value selects
        // "shareDetail_QQ"; the feedId is the same in both.
        if (newsType == 8) {
            shareToken.btn2A = String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", new Object[]{
                    feedId, "shareDetail_Weixin"
            });
        } else {
            shareToken.btn2A = String.format("alipays://platformapi/startapp?appId=20000943&path=feedDetail&feedId=%s&sourceId=%s", new Object[]{
                    feedId, "shareDetail_QQ"
            });
        }
        Map<String, Object> bizInfoMap = new HashMap<>();
        String shareInfo = "";
        if (!TextUtils.isEmpty(textContent)) {
            // Text longer than 20 characters is cut to 20 plus "..." before control characters are
            // replaced, then prefixed with ":". Empty text leaves shareInfo "", so the preContent
            // sentence simply ends after the feed mention.
            String contentInfo = (textContent.length() > 20) ? (textContent.substring(0, 20) + "...") : textContent;
            shareInfo = ":" + stripControlChars(contentInfo);
        }
        bizInfoMap.put("preContent", String.format("#吱口令#【我在%s分享了一条动态%s】长按复制此条消息，打开支付宝查看", new Object[]{
                fromName, shareInfo
        }));
        bizInfoMap.put("endContent", "");
        shareToken.bizInfo = bizInfoMap;
        return shareToken;
    }

}
