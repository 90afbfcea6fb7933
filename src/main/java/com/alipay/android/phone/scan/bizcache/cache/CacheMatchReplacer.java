/*
 * Matches a string against the semicolon-separated prefix rules of a matchReplace cache item and,
 * on a hit, builds a copy of that item keyed by the matched string. getMatchURL then renders an
 * item's destUrl template with its code through VelocityInterpreter. Calling codeMatch first
 * matters, because it stores the matched string as code, and that is the value getMatchURL passes
 * to the interpreter.
 */
package com.alipay.android.phone.scan.bizcache.cache;

import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.android.phone.scan.bizcache.interpretor.VelocityInterpreter;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

public class CacheMatchReplacer {
    private static final String TAG = CacheMatchReplacer.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CacheItem codeMatch(String name, CacheItem cacheItem) {
        String matchRule;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, cacheItem}, null, changeQuickRedirect, true, "codeMatch(java.lang.String,com.alipay.android.phone.scan.bizcache.db.CacheItem)", new Class[]{String.class, CacheItem.class}, CacheItem.class);
        if (proxyResult.isSupported) {
            return (CacheItem) proxyResult.result;
        }
        // Rejects an empty name, a null item, a method other than matchReplace (ignoring case),
        // and a matchRule equal to the literal text "null".
        if (TextUtils.isEmpty(name) || cacheItem == null || !CacheType.MATCHREPLACE.getType().equalsIgnoreCase(cacheItem.method) || TextUtils.equals(matchRule = cacheItem.matchRule, "null")) {
            return null;
        }
        // matchRule holds semicolon-separated prefixes
        for (String rule : matchRule.split(";")) {
            if (!TextUtils.isEmpty(rule) && name.startsWith(rule)) {
                CacheItem matchedItem = new CacheItem();
                matchedItem.code = name;
                matchedItem.priority = cacheItem.priority;
                matchedItem.bizType = cacheItem.bizType;
                matchedItem.method = CacheType.MATCHREPLACE.getType();
                matchedItem.timestamp = cacheItem.timestamp;
                matchedItem.expireTime = cacheItem.expireTime;
                matchedItem.handleMethod = cacheItem.handleMethod;
                matchedItem.destUrl = cacheItem.destUrl;
                matchedItem.matchRule = cacheItem.matchRule;
                Logger.d(TAG, "Cache3 CacheMatchReplacer codeMatch success ");
                return matchedItem;
            }
        }
        return null;
    }

    public static String getMatchURL(CacheItem cacheItem) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheItem}, null, changeQuickRedirect, true, "getMatchURL(com.alipay.android.phone.scan.bizcache.db.CacheItem)", new Class[]{CacheItem.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The item's destUrl is the template and its code the value passed in; the interpreter's
        // output is returned unchanged.
        String matchUrl = VelocityInterpreter.interpretMessage(cacheItem.destUrl, cacheItem.code);
        Logger.d(TAG, "Cache3 CacheMatchReplacer getMatchURL");
        return matchUrl;
    }
}
