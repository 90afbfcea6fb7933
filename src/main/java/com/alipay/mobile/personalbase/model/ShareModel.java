/*
 * Describes one item to share: a content type from the TYPE_ constants, text, title and media
 * fields, app details, and a free-form extendMaps for values that only some types need. Most
 * members simply store and return a field. getBizMemo and getTemplateCode derive a summary string
 * and a numeric template code from type and other fields when none was set, and store the result
 * back into bizMemo and templateCode. Because of that caching, type, title, appName, extendMaps
 * and the image size should be set before either derived getter is first called. getBizMemo and
 * setExtendMapItem first consult PatchProxy through the static changeQuickRedirect.
 */
package com.alipay.mobile.personalbase.model;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.share.ui.Ui;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Values put into extendMaps must themselves be serializable for Java serialization of an instance
 * to succeed.
 */
public class ShareModel implements Serializable {

    /**
     * Values run from 1 to 17. The default type of 0 matches none of them, so both derived getters
     * fall through to their default branch.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_WEB_PAGE = 3;
    public static final int TYPE_WEB_PAGE_WITH_SUBTITLE = 4;
    public static final int TYPE_WEB_PAGE_WITH_STAR = 5;
    public static final int TYPE_STOCK = 6;
    public static final int TYPE_TAOBAO_GOODS = 7;
    public static final int TYPE_FUND = 8;
    public static final int TYPE_ENVELOPE = 9;
    public static final int TYPE_NAME_CARD = 10;
    public static final int TYPE_SHORT_VIDEO = 11;
    public static final int TYPE_MINI_PROGRAM = 12;
    public static final int TYPE_MUSIC = 13;
    public static final int TYPE_VIDEO = 14;
    public static final int TYPE_MINI_PROGRAM_SHORT = 15;
    public static final int TYPE_EMOTION = 16;
    public static final int TYPE_GROUP_SHOPPING = 17;

    /**
     * Static, so Java serialization skips it; it is passed to each PatchProxy.proxy call here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String appId;
    private String appType;
    private String appName;
    private String appLink;
    private String appIcon;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;
    private long videoSize;
    private int imageWidth;
    private int imageHeight;
    /**
     * True by default; this class only stores and returns it.
     */
    private boolean showExtraWord = true;

    private int type;// 分享数据类型，取值见 TYPE_ 常量
    private String bizMemo;// 分享摘要文本，为空时按类型生成并缓存

    private String video;
    private String resourceUrl;
    /**
     * 若为文本分享，直接写此处；不用填充title与description
     */
    private String text;
    private String title;// 分享标题
    private String subTitle;
    private String description;// 分享描述
    private String thumb;
    private String bigImage;
    private String url;// 点击消息后跳到的目标页面
    private Ui ui;
    private int templateCode;
    /**
     * @deprecated
     */
    @Deprecated
    private String extendData;
    /**
     * @deprecated
     */
    @Deprecated
    private int extendLevel;
    /**
     * Created for each instance and never reassigned in this class, so getExtendMaps and
     * setExtendMapItem always work on the same map.
     */
    private HashMap<String, Object> extendMaps = new HashMap<String, Object>();
    private byte[] imageByte;// 图片byte数据
    /**
     * @deprecated
     */
    @Deprecated
    private boolean isCombinedContacts;

    private boolean commonShareTheme = false;// 通用分享主题标识

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }
    public String getBigImage() {
        return bigImage;
    }
    /**
     * A stored non-empty bizMemo is returned unchanged. Otherwise a summary is built from type and
     * saved into bizMemo, so later changes to title, appName or extendMaps are not reflected until
     * setBizMemo clears it. Types with no assignment (name card, web page with subtitle or star,
     * envelope, and unknown values) keep the earlier null or empty value, which is rebuilt again
     * on the next call.
     */
    public String getBizMemo() {
        // The field is read before the proxy check, so the branches that assign nothing store this
        // same original value back.
        String bizMemoTmp = bizMemo;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizMemo()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(bizMemoTmp)) {
            return bizMemoTmp;
        }

        switch (type) {
            case TYPE_NAME_CARD:
                break;
            case TYPE_TEXT:
                bizMemoTmp = text;
                break;
            case TYPE_IMAGE:
                bizMemoTmp = "[图片]";
                break;
            case TYPE_WEB_PAGE:
                bizMemoTmp = "[链接]" + title;
                break;
            case TYPE_WEB_PAGE_WITH_SUBTITLE:
                break;
            case TYPE_WEB_PAGE_WITH_STAR:
                break;
            case TYPE_STOCK:
                bizMemoTmp = "[股票]";
                // Name and then code are appended with no separator, and each only when present
                // and non-empty; for example, stockName ABC and stockCode 123 give the bracketed
                // prefix followed by ABC123. The values must be Strings, or the cast throws
                // ClassCastException.
                if (extendMaps.get("stockName") != null && !TextUtils.isEmpty((String) extendMaps.get("stockName"))) {
                    bizMemoTmp += extendMaps.get("stockName");
                }
                if (extendMaps.get("stockCode") != null && !TextUtils.isEmpty((String) extendMaps.get("stockCode"))) {
                    bizMemoTmp += extendMaps.get("stockCode");
                }
                break;
            case TYPE_TAOBAO_GOODS:
                bizMemoTmp = "[淘宝宝贝]" + getTitle();
                break;
            case TYPE_FUND:
                bizMemoTmp = "[基金]";
                // Follows the same pattern as the stock case, reading the keys fundName and code.
                if (extendMaps.get("fundName") != null && !TextUtils.isEmpty((String) extendMaps.get("fundName"))) {
                    bizMemoTmp += extendMaps.get("fundName");
                }
                if (extendMaps.get("code") != null && !TextUtils.isEmpty((String) extendMaps.get("code"))) {
                    bizMemoTmp += extendMaps.get("code");
                }
                break;
            case TYPE_ENVELOPE:
                break;
            case TYPE_SHORT_VIDEO:
                bizMemoTmp = "[小视频]";
                break;
            case TYPE_MINI_PROGRAM:
                bizMemoTmp = "[小程序]";
                // appName is appended only when it is non-empty, so with no appName the summary is
                // just the bracketed prefix; TYPE_MINI_PROGRAM_SHORT below builds the same string.
                if (!TextUtils.isEmpty(appName)) {
                    bizMemoTmp += appName;
                }

                break;
            case TYPE_MUSIC:
                // For example, title Song and description Singer give the bracketed prefix
                // followed by Song - Singer; an empty description leaves only the prefix and the
                // title.
                bizMemoTmp = "[音乐]"+title;
                if (!TextUtils.isEmpty(description)) {
                    bizMemoTmp += " - " + description;
                }
                break;
            case TYPE_VIDEO:
                bizMemoTmp = "[视频]";
                break;
            case TYPE_MINI_PROGRAM_SHORT:
                bizMemoTmp = "[小程序]";
                if (!TextUtils.isEmpty(appName)) {
                    bizMemoTmp += appName;
                }

                break;
            case TYPE_EMOTION:
                bizMemoTmp = "[动画表情]";
                break;
            case TYPE_GROUP_SHOPPING:
                bizMemoTmp = "[链接]" + getTitle();
                break;

            default:

                break;
        }

        // Even a null result is stored, and a null or empty value counts as unset on the next
        // call.
        bizMemo = bizMemoTmp;
        return bizMemoTmp;
    }
    public String getDescription() {
        return description;
    }
    public String getExtendData() {
        return extendData;
    }

    public int getExtendLevel() {
        return extendLevel;
    }

    /**
     * Returns the live map rather than a copy; changes made through it reach the stock and fund
     * summaries only if they are made before getBizMemo caches a result.
     */
    public HashMap<String, Object> getExtendMaps() {
        return extendMaps;
    }
    public byte[] getImageByte() {
        return imageByte;
    }
    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Zero means unset: a nonzero value from setTemplateCode or from an earlier call is returned
     * as is, and otherwise a code is chosen by type and stored. Types that assign nothing leave 0,
     * so they are recomputed on every call. This method does not go through PatchProxy.
     */
    public int getTemplateCode() {
        if (templateCode != 0) {
            return templateCode;
        } else {
            switch (type) {
                case TYPE_NAME_CARD:
                    templateCode = 17;
                    break;
                case TYPE_TEXT:
                    templateCode = 11;
                    break;
                case TYPE_IMAGE:
                    templateCode = 14;
                    break;
                case TYPE_WEB_PAGE:
                    templateCode = 1001;
                    break;
                case TYPE_WEB_PAGE_WITH_SUBTITLE:
                    break;
                case TYPE_WEB_PAGE_WITH_STAR:
                    break;
                case TYPE_STOCK:
                    templateCode = 120;
                    break;
                case TYPE_TAOBAO_GOODS:
                    templateCode = 121;
                    break;
                case TYPE_FUND:
                    break;
                case TYPE_ENVELOPE:
                    break;
                case TYPE_SHORT_VIDEO:
                    // Picked from image orientation: 1280 by 720 gives 25, while 720 by 1280, or
                    // equal sides such as 0 by 0, gives 19.
                    if (imageWidth > imageHeight) {
                        templateCode = 25;
                    } else {
                        templateCode = 19;
                    }
                    break;
                case TYPE_MINI_PROGRAM:
                    templateCode = 1102;
                    break;
                case TYPE_MUSIC:
                    templateCode = 1103;
                    break;
                case TYPE_VIDEO:
                    templateCode = 20;
                    break;
                case TYPE_MINI_PROGRAM_SHORT:
                    templateCode = 1104;
                    break;
                case TYPE_EMOTION:
                    templateCode = 13;
                    break;
                case TYPE_GROUP_SHOPPING:
                    templateCode = 130;
                    break;
                default:

                    break;
            }
            return templateCode;
        }
    }

    public String getText() {
        return text;
    }
    public String getThumb() {
        return thumb;
    }
    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }
    public Ui getUi() {
        return ui;
    }
    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public boolean isCombinedContacts() {
        return isCombinedContacts;
    }

    public boolean isCommonShareTheme() {
        return commonShareTheme;
    }

    public boolean isShowExtraWord() {
        return showExtraWord;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }
    /**
     * Setting null or an empty string makes the next getBizMemo call rebuild the summary from
     * type.
     */
    public void setBizMemo(String bizMemo) {
        this.bizMemo = bizMemo;
    }

    public void setCombinedContacts(boolean combinedContacts) {
        isCombinedContacts = combinedContacts;
    }

    public void setCommonShareTheme(boolean commonShareTheme) {
        this.commonShareTheme = commonShareTheme;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public void setExtendLevel(int extendLevel) {
        this.extendLevel = extendLevel;
    }
    /**
     * After the PatchProxy check, the entry goes into extendMaps; a repeated key replaces its
     * earlier value, and HashMap accepts null keys and values.
     */
    public void setExtendMapItem(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key,value}, this, changeQuickRedirect, false, "setExtendMapItem(java.lang.String,java.lang.Object)", new Class[]{String.class,Object.class}, Void.TYPE).isSupported) {
            return;
        }
        extendMaps.put(key,value);
    }
    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Together with imageHeight, this decides the short-video template code, but only if it is set
     * before getTemplateCode caches a value.
     */
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setShowExtraWord(boolean showExtraWord) {
        this.showExtraWord = showExtraWord;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Passing 0 hands the choice back to getTemplateCode's type-based selection.
     */
    public void setTemplateCode(int templateCode) {
        this.templateCode = templateCode;
    }

    public void setText(String text) {
        this.text = text;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changing type does not clear a bizMemo or templateCode already cached by the derived
     * getters.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUi(Ui ui) {
        this.ui = ui;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
