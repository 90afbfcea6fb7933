/*
 * Static helpers shared by the chat screens. They render emoji text, look up the logged-in user
 * and the chat SDK facade through the micro-application context, launch other apps or web pages
 * with parameter bundles, debounce clicks and read server time with a local fallback. The only
 * mutable shared state is lastClickTime, which isDoubleClick reads and writes under the class
 * lock. The launch helpers log their load failures instead of throwing.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alipay.mobile.chatsdk.api.ChatApiFacade;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.emoji.APEmojiRender;
import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;

public class ChatUtils {
    /**
     * Tags take the form "ppchat_" plus the simple class name, e.g. "ppchat_ChatUtils".
     */
    private static final String TAG = buildTag(ChatUtils.class);
    private static long lastClickTime;

    /**
     * The text is first converted with EmojiUtil.ubb2utf. APEmojiRender then adds emoji spans of
     * size emojiSize to a builder over the converted string, and that builder is returned.
     */
    public static SpannableStringBuilder buildEmojiText(Context context, String text, int emojiSize) {

        String str = EmojiUtil.ubb2utf(text);

        SpannableStringBuilder buffer = new SpannableStringBuilder(str);
        APEmojiRender.renderEmoji(context, buffer, emojiSize);

        return buffer;
    }

    /**
     * Returns "" rather than null when there is no account service or no logged-in user, and logs
     * an error in that case, so callers can use the result without null checks.
     */
    @Deprecated
    public static String getCurrentUserId() {
        AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
        String userId = null;
        if (accountService != null) {
            userId = accountService.getCurrentLoginUserId();
        }
        if (userId == null) {
            LogCatUtil.error("PubsvcCommonUtil", "getUserId: userId is null.");
        }
        return userId == null ? "" : userId;
    }

    public static String buildTag(Class<?> clazz) {
        return "ppchat_" + clazz.getSimpleName();
    }

    /**
     * Only AppLoadException is caught; any other exception from startApp reaches the caller.
     */
    public static void startSearchApp(Bundle bundle) {
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000002", "20000048", bundle);
        } catch (AppLoadException e) {
            LoggerFactory.getTraceLogger().error(TAG, "start Search App exception", e);
        }
    }

    /**
     * Any exception is caught and logged, including the NullPointerException from a missing
     * SchemeService, so a URI that fails to process has no effect beyond the log.
     */
    public static void processUri(String urlString) {
        try {
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(Uri.parse(urlString));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("processUri", " uri scheme exception ", e);
        }
    }

    /**
     * The title-related flags are added only when titleName is non-empty; otherwise the page opens
     * with just the url and the platform marker.
     */
    public static void openWebPage(String url, String titleName) {
        try {
            Bundle params = new Bundle();
            params.putString("url", url);
            params.putString("CDP_H5_PARAM", "publicplatform");
            if (!TextUtils.isEmpty(titleName)) {
                params.putString("dt", titleName);
                params.putString("st", "YES");
                params.putString("sb", "NO");
                params.putString("rt", "NO");
            }
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000042", "20000067", params);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("WebClickableSpan", e);
        }
    }

    public static void openSearchAppEmpty() {
        startSearchApp(new Bundle());
    }

    /**
     * Returns null if either the micro-application context or the chat SDK service is missing.
     * Otherwise it asks the SDK for the chat API under a fixed app ID and the current user ID,
     * which is "" when nobody is logged in.
     */
    public static ChatApiFacade getChatFacade() {

        ChatApiFacade chatApi = null;
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) {
            return null;
        }
        ChatSdkService chatSdkService = (ChatSdkService) microApplicationContext.getExtServiceByInterface(ChatSdkService.class.getName());
        if (chatSdkService == null) {
            return null;
        }
        chatApi = chatSdkService.getChatApi("20000042", getCurrentUserId());

        return chatApi;
    }

    // Only the first click of a burst updates the reference time, so clicks within 800 ms of it are rejected.
    public static synchronized boolean isDoubleClick() {
        boolean isDoubleClick;
        // elapsedRealtime does not follow wall-clock changes, so a clock reset cannot shift the
        // 800 ms window.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1500 and 1900 ms. 1000 is accepted and recorded, 1500 is
        // rejected (500 < 800), and 1900 is accepted (900 ≥ 800) and becomes the new reference. A
        // time equal to lastClickTime also counts as a new click.
        if (currentTimeMillis > lastClickTime && currentTimeMillis - lastClickTime < 800) {
            isDoubleClick = true;
        } else {
            lastClickTime = currentTimeMillis;
            isDoubleClick = false;
        }
        return isDoubleClick;
    }

    /**
     * Falls back to the device's wall-clock time when no TimeService can be found.
     */
    public static long getServerTime() {
        TimeService timeService = MicroServiceUtil.getServiceByInterface(TimeService.class);
        return timeService != null ? timeService.getServerTimeMayOffline() : System.currentTimeMillis();
    }
}
