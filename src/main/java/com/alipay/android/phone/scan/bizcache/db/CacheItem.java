/*
 * Holds one scan-code cache entry and works out, from its fields, the URL a scan should open and a
 * keyed signature over that URL. Rows are filled elsewhere, for example by the database helper,
 * and checked with valid(). updateItemWithConfig then copies session data from a BizCacheConfig
 * and, depending on method, fills objectUrl through getObjectDestUrl and fills codecSign and
 * makeupCodecSign through one of the private compose helpers. Those helpers read objectUrl,
 * destUrl, scanTime, product and productVersion, so they rely on updateItemWithConfig having set
 * them first. Every method first asks PatchProxy and, when it reports the call as supported,
 * returns that result instead of running the body.
 */
package com.alipay.android.phone.scan.bizcache.db;

import android.text.TextUtils;

import com.alipay.android.phone.scan.bizcache.BizCacheConfig;
import com.alipay.android.phone.scan.bizcache.cache.CacheMatchReplacer;
import com.alipay.android.phone.scan.bizcache.cache.CacheReplacer;
import com.alipay.android.phone.scan.bizcache.cache.CacheType;
import com.alipay.android.phone.scan.bizcache.cache.CacheUrlMaker;
import com.alipay.android.phone.scan.bizcache.util.CommonUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

public class CacheItem {
    public static final String TAG = "CacheItem";
    public static final String BIZ_TYPE_OUT_LINK = "OUT_LINK";
    public static final String HOST_SPEC_CODE = "__jane_doe__";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scanned code text; loadAllCaches keys its map by this value, and it is the first piece of
     * the REPLACE signature input.
     */
    public String code;
    public String bizType;
    public String destUrl;
    public String method;
    public String handleMethod;
    public int   priority;
    /**
     * Must be above zero for valid() to accept the item; it is also part of the REPLACE signature
     * input.
     */
    public long  expireTime;
    public long  timestamp;
    /**
     * Set from config.currentSeconds in updateItemWithConfig and read only by the REPLACE
     * signature, so it must be set before composeReplaceScanCodecSign runs.
     */
    public long  scanTime;
    /**
     * Becomes null when hashing or URL decoding fails; for a method that matches no branch in
     * updateItemWithConfig, it keeps whatever value it already had.
     */
    public String codecSign;
    public String sessionId;
    public String objectUrl;
    public String userId;
    /**
     * The default is the four-letter text "null", not a null reference; loadAllCaches overwrites
     * it with the stored column value.
     */
    public String matchRule = "null";
    /**
     * For REPLACE this is a separate SHA-1 of destUrl; for HOST, MATCHREPLACE and DIRECT it is a
     * copy of codecSign.
     */
    public String makeupCodecSign;

    public boolean cacheShot; // if this is cache shot

    public String product;
    public String productVersion;


    /**
     * 校验缓存项是否有效
     */
    public boolean valid() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "valid()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // 判断方式：已知方式须有目标地址
        boolean knownMethod = TextUtils.equals(method, CacheType.REPLACE.getType()) ||
                TextUtils.equals(method, CacheType.HOST.getType()) ||
                TextUtils.equals(method, CacheType.MATCHREPLACE.getType()) ||
                TextUtils.equals(method, CacheType.DIRECT.getType());
        // An unknown method skips the first check, but destUrl is tested again below for every
        // method. So in all cases an item passes only with timestamp and expireTime above zero,
        // non-empty bizType, code, destUrl and a non-empty handleMethod.
        boolean isValid = !knownMethod || (!TextUtils.isEmpty(destUrl));
        // 判断时间戳
        isValid = isValid && (timestamp > 0);
        // 判断有效时间
        isValid = isValid && (expireTime > 0);
        // 判断业务类型
        isValid = isValid && (!TextUtils.isEmpty(bizType));
        // 判断二维码
        isValid = isValid && (!TextUtils.isEmpty(code));
        // 判断跳转路径
        isValid = isValid && (!TextUtils.isEmpty(destUrl));

        // A row whose fields are all fine but whose handleMethod is empty is still rejected here,
        // and loadAllCaches then leaves it out.
        if(!isValid || TextUtils.isEmpty(handleMethod)) {
            return false;
        }

        return true;
    }


    @Override
    public String toString() {
        String r0;

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            r0 = (String) result.result;
        } else {
            // Null string fields print as "null". From timestamp onward the entries are separated
            // only by newlines, with no commas.
            StringBuilder r2 = new StringBuilder();
            r2.append("{\n\t");
            r2.append("bizType: ").append(bizType).append(",\n\t");
            r2.append("code: ").append(code).append(",\n\t");
            r2.append("expireTime: ").append(expireTime).append(",\n\t");
            r2.append("priority: ").append(priority).append(",\n\t");
            r2.append("method: ").append(method).append(",\n\t");
            r2.append("handleMethod： ").append(handleMethod).append(",\n\t");
            r2.append("destUrl: ").append(destUrl).append(",\n\t");
            r2.append("timestamp: ").append(timestamp).append("\n\t");
            r2.append("scanTime: ").append(scanTime).append("\n\t");
            r2.append("codecSign: ").append(codecSign).append("\n\t");
            r2.append("makeupCodecSign: ").append(makeupCodecSign).append("\n\t");
            r2.append("sessionId: ").append(sessionId).append("\n\t");
            r2.append("objectUrl: ").append(objectUrl).append("\n\t");
            r2.append("userId: ").append(userId).append("\n\t");
            r2.append("matchRule: ").append(matchRule).append("\n");
            r2.append("}\n");
            r0 = r2.toString();
        }

        return r0;
    }

    /**
     * url生成策略
     * 1. replace 对跳转url进行覆盖
     * 2. host 只替换host
     * 3. matchReplace 匹配后进行替换
     * 4. 其他直接使用 destUrl
     *
     * @return 目标地址
     * @throws java.security.NoSuchAlgorithmException
     */
    public String getObjectDestUrl() throws NoSuchAlgorithmException {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getObjectDestUrl()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Comparison ignores case, and equalsIgnoreCase(null) is false, so a null or unrecognised
        // method falls through to returning destUrl unchanged.
        if (CacheType.REPLACE.getType().equalsIgnoreCase(method)) {
            return CacheReplacer.replace(this);
        } else if (CacheType.HOST.getType().equalsIgnoreCase(method)) {
            return CacheUrlMaker.makeUrl(this);
        } else if (CacheType.MATCHREPLACE.getType().equalsIgnoreCase(method)) {
            return CacheMatchReplacer.getMatchURL(this);
        } else {
            return destUrl;
        }
    }

    /**
     * Requires a non-null config. The order inside each branch matters, because the sign helpers
     * read fields that earlier lines set.
     */
    public void updateItemWithConfig(BizCacheConfig config) throws NoSuchAlgorithmException {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, "updateItemWithConfig(com.alipay.android.phone.scan.bizcache.BizCacheConfig)", new Class[]{BizCacheConfig.class}, Void.TYPE).isSupported) {
            return;
        }

        scanTime = config.currentSeconds;
        sessionId = config.sessionId;
        userId = config.userId;
        product = config.product;
        productVersion = config.productVersion;

        // These checks are case-sensitive, unlike getObjectDestUrl. A method that differs only in
        // letter case therefore reaches the last branch: it still gets an objectUrl, but no
        // signature.
        if (TextUtils.equals(method, CacheType.REPLACE.getType())) {
            // REPLACE signs before objectUrl exists because its input uses destUrl, not objectUrl.
            // A NoSuchAlgorithmException from the getSHA1 call on the next line is not caught and
            // leaves the method.
            composeReplaceScanCodecSign(config.sha1Key);
            makeupCodecSign = CommonUtils.getSHA1(destUrl, config.sha1Key);
            objectUrl = getObjectDestUrl();
        } else if (TextUtils.equals(method, CacheType.HOST.getType())) {
            // objectUrl must be computed before composeScanCodecSign, which signs objectUrl
            // itself.
            objectUrl = getObjectDestUrl();
            composeScanCodecSign(config.sha1Key);
            makeupCodecSign = codecSign;
        }else if (TextUtils.equals(method, CacheType.MATCHREPLACE.getType())) {
            objectUrl = getObjectDestUrl();
            Logger.d(TAG, "Cache3 updateItemWithConfig matchReplace");
            // Runs after objectUrl is set, because it URL-decodes objectUrl before signing it.
            composeMatchReplaceScanCodeSign(config.sha1Key);
            makeupCodecSign = codecSign;
        } else if (TextUtils.equals(method, CacheType.DIRECT.getType())) {
            objectUrl = getObjectDestUrl();
            composeScanCodecSign(config.sha1Key);
            makeupCodecSign = codecSign;
        } else {
            // For any other method, codecSign and makeupCodecSign are left unchanged.
            objectUrl = getObjectDestUrl();
        }

    }

    /**
     * 生成缓存验签串
     * @param key
     */
    private void composeReplaceScanCodecSign(String key) {

        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "composeReplaceScanCodecSign(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }


        // Parts are joined with no separator. For example, code "A", bizType "B", scanTime 100 and
        // expireTime 200 give "AB100200", followed by the MD5 of destUrl, then product and
        // productVersion.
        StringBuilder builder = new StringBuilder();
        builder.append(code)
                .append(bizType)
                .append(scanTime).append(expireTime);

        try {
            builder.append(CommonUtils.getMD5(destUrl))
                    .append(product)
                    .append(productVersion);
            // The raw input and the signature are logged on the lines below, so both appear in
            // debug output.
            codecSign = CommonUtils.getSHA1(builder.toString(), key);
            Logger.d(TAG, "rawData: " + builder.toString());
            Logger.d(TAG, "codecSign: " + codecSign);
        } catch (NoSuchAlgorithmException e) {
            // A failure in either the MD5 or the SHA-1 step clears the signature rather than
            // keeping an earlier one.
            codecSign = null;
        }
    }

    /**
     * 生成缓存验签串
     * @param key
     */
    private void composeScanCodecSign(String key) {

        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "composeScanCodecSign(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }


        try {
            // Signs objectUrl exactly as getObjectDestUrl produced it, without any decoding.
            codecSign = CommonUtils.getSHA1(objectUrl, key);
        } catch (NoSuchAlgorithmException e) {
            codecSign = null;
        }
    }

    /**
     * 生成缓存验签串
     * @param key
     */
    private void composeMatchReplaceScanCodeSign(String key) {

        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "composeMatchReplaceScanCodeSign(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        boolean error = false;

        boolean decoded = false;

        // Decoding starts from the URL already computed by getObjectDestUrl.
        String tempSource = objectUrl;

        int sum = 0;
        //do decode
        while (!decoded) {
            try {
                String tempDecoded = URLDecoder.decode(tempSource, "UTF-8");
                if (TextUtils.equals(tempDecoded, tempSource)) {
                    decoded = true;
                }
                tempSource = tempDecoded;
                sum++;
                // At most 10 passes are made; if the text is still changing, the 10th result is
                // signed. A malformed escape makes URLDecoder throw IllegalArgumentException,
                // which leaves no signature.
                if (sum >= 10) {
                    break;
                }
            }catch (UnsupportedEncodingException | IllegalArgumentException e) {
                error = true;
                Logger.d(TAG, "composeMatchReplaceScanCodeSign is error");
                break;
            }
        }

        // A decode error produces no signature at all, rather than a signature over partly decoded
        // text.
        if (error) {
            codecSign = null;
        } else {
            try {
                codecSign = CommonUtils.getSHA1(tempSource, key);
            } catch (NoSuchAlgorithmException e) {
                codecSign = null;
            }
        }
    }
}
