/*
 * Expands a cache item's destUrl template into a final URL by replacing twelve placeholders of the
 * form $!{_-_-name_-_-} with values taken from the item. Each pattern is compiled on first use and
 * kept in a static field. Each replacement runs on the output of the one before, so the order of
 * steps is fixed: an early value that itself contains a later placeholder would be expanded again.
 */
package com.alipay.android.phone.scan.bizcache.cache;

import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.android.phone.scan.bizcache.util.CommonUtils;
import com.alipay.android.phone.scan.bizcache.util.UriUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class CacheReplacer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compiled patterns shared by all calls; each stays null until replace first needs it, after
     * which it is reused.
     */
    private static Pattern bizTypeValuePattern;
    private static Pattern codeSignValuePattern;
    private static Pattern codeValuePattern;
    private static Pattern destValuePattern;
    private static Pattern expiredTimeValuePattern;
    private static Pattern isCacheValuePattern;
    private static Pattern productValuePattern;
    private static Pattern productVersionValuePattern;
    private static Pattern sessionValuePattern;
    private static Pattern startTimeValuePattern;
    private static Pattern timeValuePattern;
    private static Pattern userIdValuePattern;

    public static String replace(CacheItem cacheItem) throws NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheItem}, null, changeQuickRedirect, true, "replace(com.alipay.android.phone.scan.bizcache.db.CacheItem)", new Class[]{CacheItem.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String destUrl = cacheItem.destUrl;
        if (timeValuePattern == null) {
            timeValuePattern = Pattern.compile("\\$!\\{_-_-time_-_-\\}");
        }
        // String.valueOf turns a null field into the text "null" rather than failing, and numeric
        // fields become their decimal text.
        String withTime = timeValuePattern.matcher(destUrl).replaceAll(String.valueOf(cacheItem.scanTime));
        if (sessionValuePattern == null) {
            sessionValuePattern = Pattern.compile("\\$!\\{_-_-session_-_-\\}");
        }
        String withSession = sessionValuePattern.matcher(withTime).replaceAll(String.valueOf(cacheItem.sessionId));
        if (codeSignValuePattern == null) {
            codeSignValuePattern = Pattern.compile("\\$!\\{_-_-codecSign_-_-\\}");
        }
        String withCodecSign = codeSignValuePattern.matcher(withSession).replaceAll(String.valueOf(cacheItem.codecSign));
        if (bizTypeValuePattern == null) {
            bizTypeValuePattern = Pattern.compile("\\$!\\{_-_-bizType_-_-\\}");
        }
        String withBizType = bizTypeValuePattern.matcher(withCodecSign).replaceAll(String.valueOf(cacheItem.bizType));
        if (codeValuePattern == null) {
            codeValuePattern = Pattern.compile("\\$!\\{_-_-code_-_-\\}");
        }
        // Only the code value is URL-encoded before it is inserted; the earlier values go in as
        // they are.
        String withCode = codeValuePattern.matcher(withBizType).replaceAll(UriUtils.encodeUrl(String.valueOf(cacheItem.code)));
        if (startTimeValuePattern == null) {
            startTimeValuePattern = Pattern.compile("\\$!\\{_-_-startTime_-_-\\}");
        }
        String withStartTime = startTimeValuePattern.matcher(withCode).replaceAll(String.valueOf(cacheItem.timestamp));
        if (expiredTimeValuePattern == null) {
            expiredTimeValuePattern = Pattern.compile("\\$!\\{_-_-expireTime_-_-\\}");
        }
        String withExpireTime = expiredTimeValuePattern.matcher(withStartTime).replaceAll(String.valueOf(cacheItem.expireTime));
        if (destValuePattern == null) {
            destValuePattern = Pattern.compile("\\$!\\{_-_-dest_-_-\\}");
        }
        // The dest placeholder receives the CommonUtils MD5 of the item's original destUrl
        // template, not of the partly substituted string.
        String withDest = destValuePattern.matcher(withExpireTime).replaceAll(String.valueOf(CommonUtils.getMD5(cacheItem.destUrl)));
        if (userIdValuePattern == null) {
            userIdValuePattern = Pattern.compile("\\$!\\{_-_-userId_-_-\\}");
        }
        String withUserId = userIdValuePattern.matcher(withDest).replaceAll(String.valueOf(cacheItem.userId));
        if (isCacheValuePattern == null) {
            isCacheValuePattern = Pattern.compile("\\$!\\{_-_-isCache_-_-\\}");
        }
        String withIsCache = isCacheValuePattern.matcher(withUserId).replaceAll(String.valueOf(cacheItem.cacheShot));
        if (productValuePattern == null) {
            productValuePattern = Pattern.compile("\\$!\\{_-_-product_-_-\\}");
        }
        String withProduct = productValuePattern.matcher(withIsCache).replaceAll(cacheItem.product);
        if (productVersionValuePattern == null) {
            productVersionValuePattern = Pattern.compile("\\$!\\{_-_-productVersion_-_-\\}");
        }
        return productVersionValuePattern.matcher(withProduct).replaceAll(cacheItem.productVersion);
    }
}
