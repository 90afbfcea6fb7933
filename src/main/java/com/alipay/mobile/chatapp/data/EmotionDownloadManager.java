/*
 * Records which emotion downloads failed, so callers can stop retrying a keyword. fail stores a
 * keyword with its failed emotion key, and prevent asks whether a keyword is stored. removeFail
 * clears a keyword together with every other keyword stored under the same emotion key. All three
 * methods are synchronized on the instance, so failedKeys is only read or changed under that lock.
 */
package com.alipay.mobile.chatapp.data;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EmotionDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps a keyword to the emotion key that failed, and several keywords may share one key.
     * Calling fail again for the same keyword overwrites its earlier key.
     */
    private Map<String, String> failedKeys = new HashMap<>();

    public final synchronized void fail(String keyword, String emtionKey) {
        if (PatchProxy.proxy(new Object[]{keyword, emtionKey}, this, changeQuickRedirect, false, "fail(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        failedKeys.put(keyword, emtionKey);
        SocialLogger.debug("SocialSdk_chatapp", "EmotionDownloadManager fail:" + keyword + " key:" + emtionKey);
    }

    public final synchronized void removeFail(String keyword) {
        if (PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, "removeFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String remove = failedKeys.remove(keyword);
        SocialLogger.debug("SocialSdk_chatapp", "EmotionDownloadManager remove :" + keyword);
        // Nothing more is removed when the keyword was absent or was stored with a null key.
        // Example: {smile→E1, grin→E1, cry→E2} with removeFail("smile") drops smile, then the loop
        // drops grin, leaving {cry→E2}.
        if (remove != null) {
            Iterator<Map.Entry<String, String>> iterator = failedKeys.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                if (TextUtils.equals(remove, next.getValue())) {
                    // Removing through the iterator keeps the scan valid while entries are deleted
                    // from the map it walks.
                    iterator.remove();
                    SocialLogger.debug("SocialSdk_chatapp", "EmotionDownloadManager remove extra:" + next.getKey() + " key:" + remove);
                }
            }
        }
    }

    public final synchronized boolean prevent(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "prevent(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // True only while this exact string is a stored keyword.
        return failedKeys.containsKey(str);
    }
}
