/*
 * Supports turning links into cards in the chat input. getLink2CardConfigInfo builds a
 * Link2CardConfigInfo from the LINK2CARD_CONFIG JSON, overriding a field only when its key carries
 * a non-empty or non-zero value. getClipLink reads the first clipboard item and returns its
 * trimmed text only when the whole of it matches SpanUtil.URL_PATTERN. canShowLinkCardPop combines
 * a queried Link2CardInfo, the current input text and the config to decide whether the card popup
 * may show, calling isClipBoardContentInPeriod to check a clipboard record stored as JSON in the
 * linkcard_sp preferences. Each method first gives PatchProxy the chance to return a result
 * instead.
 */
package com.alipay.mobile.chatapp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.model.Link2CardConfigInfo;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.Link2CardInfo;

import org.json.JSONObject;

/**
 * 链接转卡片的utils
 */
public class Link2CardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
    * 从配置中获取参数
    * @return
    */
    public static Link2CardConfigInfo getLink2CardConfigInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getLink2CardConfigInfo()", new Class[0], Link2CardConfigInfo.class);
        if (proxyResult.isSupported) {
            return (Link2CardConfigInfo) proxyResult.result;
        }
        // Starts from whatever values a new Link2CardConfigInfo holds; if the config is missing,
        // that object is returned unchanged.
        Link2CardConfigInfo configInfo = new Link2CardConfigInfo();
        //获取配置
        JSONObject linkcardconfig = SocialConfigManager.getInstance().getJSONObject("LINK2CARD_CONFIG");
        if (linkcardconfig != null) {
            SocialLogger.info("SocialSdk_chatapp_SCM", "LINK2CARD_CONFIG = " + linkcardconfig.toString());
            // optString gives "" for a missing key, so an absent or empty switch keeps the
            // existing value.
            String link2CardSwitch = linkcardconfig.optString("link2CardSwitch");
            if (!TextUtils.isEmpty(link2CardSwitch)) {
                configInfo.link2CardSwitch = link2CardSwitch;
            }
            // optLong gives 0 for a missing or unparsable key, so 0 can never be configured and
            // simply keeps the field as it was. E.g. {"queryOutTime":3000} changes only
            // queryOutTime.
            long clipboardTimeLimit = linkcardconfig.optLong("clipboardTimeLimit");
            if (0 != clipboardTimeLimit) {
                configInfo.clipboardTimeLimit = clipboardTimeLimit;
            }
            long inputQueryInterval = linkcardconfig.optLong("inputQueryInterval");
            if (0 != inputQueryInterval) {
                configInfo.inputQueryInterval = inputQueryInterval;
            }
            long queryOutTime = linkcardconfig.optLong("queryOutTime");
            if (0 != queryOutTime) {
                configInfo.queryOutTime = queryOutTime;
            }
            long link2CardshowTime = linkcardconfig.optLong("link2CardshowTime");
            if (0 != link2CardshowTime) {
                configInfo.link2CardshowTime = link2CardshowTime;
            }
            long link2CardDBDataOutTime = linkcardconfig.optLong("link2CardDBDataOutTime");
            if (0 != link2CardDBDataOutTime) {
                configInfo.link2CardDBDataOutTime = link2CardDBDataOutTime;
            }
        }
        return configInfo;
    }

    /**
     * 获取剪切板中的url,利用正则表达式来确认
     * @param clipboardManager
     * @return
     */
    public static String getClipLink(ClipboardManager clipboardManager) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clipboardManager}, null, changeQuickRedirect,
                true, "getClipLink(android.content.ClipboardManager)", new Class[]{ClipboardManager.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Return values differ by path: "" for no manager or no clip; null for a missing item or
        // text, for text that is not a URL, or for any thrown error; only a matching URL is
        // returned as text.
        if (clipboardManager == null) {
            return "";
        }
        String url = null;
        try {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null) {
                return "";
            }
            // Only the first item of the clip is inspected.
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return url;
            }
            CharSequence text = item.getText();
            if (text == null) {
                return url;
            }
            // Returns the text content of the item, if any.   
            url = text.toString().trim();
            // matches() needs the whole trimmed text to fit the pattern; text that merely contains
            // a link is not enough.
            if (SpanUtil.URL_PATTERN.matcher(url).matches()) {
                return url;
            }

            return null;
        } catch (Throwable e) {
            // Any Throwable from clipboard access is logged and turned into null.
            SocialLogger.error("ClipboardUtil", e);
            return null;
        }
    }

    /**
     * 获得最新的一条link内容,加入时间限制内的判断
     * @param text
     * @param curlink2CardInfo
     * @param configInfo
     * @return
     */
    public static boolean canShowLinkCardPop(String text,Link2CardInfo curlink2CardInfo, Link2CardConfigInfo configInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, curlink2CardInfo, configInfo}, null,
                changeQuickRedirect, true,
                "canShowLinkCardPop(java.lang.String,com.alipay.mobile.personalbase.model.Link2CardInfo,com.alipay.mobile.chatapp.model.Link2CardConfigInfo)",
                new Class[]{String.class, Link2CardInfo.class, Link2CardConfigInfo.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // No card without data, or when the query took longer than queryOutTime: queryCostTimes
        // 3500 against queryOutTime 3000 is rejected, while equal values pass.
        if (curlink2CardInfo == null || !curlink2CardInfo.hasData
            || curlink2CardInfo.queryCostTimes > configInfo.queryOutTime) {
            return false;
        }

        // For a clipboard link: input equal to the link after trimming shows the card at once.
        // Otherwise the stored clipboard record must match the link within clipboardTimeLimit, and
        // only then does an empty input show the card, so differing non-empty text returns false.
        if (curlink2CardInfo.linkSource.equalsIgnoreCase("clipboard")) {
            //1 查询之后没有清除过,直接判断
            if (!TextUtils.isEmpty(text) && text.trim().equals(curlink2CardInfo.link)) {
                return true;
            }

            //2  时间限制内查询到的link是否是剪切板的link

            if (!isClipBoardContentInPeriod(curlink2CardInfo.link, configInfo.clipboardTimeLimit)) {
                return false;
            }

            // 时间限制内的linkSourece = clipboard的必须输入框没内容才显示link2Card。
            if (TextUtils.isEmpty(text)) {
                return true;
            }

        } else {

            //如果输入框内有这样的link，就可以显示。
            if (text.trim().contains(curlink2CardInfo.link)) {
                // contains, not equals: input "see x.com/a" shows the card for link "x.com/a".
                return true;
            }
        }
        // Reached when a clipboard link is in the period but the input holds other text, or when a
        // non-clipboard link is not in the input.
        return false;
    }

    /**
     * 最近记录的剪切板内容是否在时间限制内且与link相同
     * @param link
     * @param timeLimit
     * @return
     */
    private static boolean isClipBoardContentInPeriod(String link, long timeLimit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{link, new Long(timeLimit)}, null,
                changeQuickRedirect, true, "isClipBoardContentInPeriod(java.lang.String,long)",
                new Class[]{String.class, long.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Reads key latest_clipboard_content from the linkcard_sp preferences; a missing record
        // gives "" and so false.
        String content = SharedPreferencesManager.getInstance(AlipayApplication.getInstance()
                .getMicroApplicationContext().getApplicationContext(), "linkcard_sp", 0)
                .getString("latest_clipboard_content", "");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // The record holds a time, compared with System.currentTimeMillis(), and a link.
        com.alibaba.fastjson.JSONObject clipInfo = JSON.parseObject(content);
        if (clipInfo == null) {
            return false;
        }
        long time = clipInfo.getLong("time");
        String clipLink = clipInfo.getString("link");
        // The limit is inclusive: saved at 10000, now 14000, limit 5000 gives 4000 <= 5000, so
        // true, provided the trimmed links are also equal.
        return System.currentTimeMillis() - time <= timeLimit
                && !TextUtils.isEmpty(clipLink) && clipLink.trim().equals(link.trim());
    }
}
