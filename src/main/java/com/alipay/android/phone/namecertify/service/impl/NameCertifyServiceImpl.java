/*
 * Launches an H5 certification app at a URL made from a base URL plus a business code, and passes
 * the outcome back to callers. doCertify stores its callback in pendingCallback before launching,
 * and a later doCallback reads the result bundle and delivers it to that callback once. A separate
 * listener, set through onRegisterCommonCallback, is kept and notified on every onCommonCallback.
 * getBaseUrl picks the base URL in one of two ways: non-debuggable builds read the config service,
 * and debuggable builds query a settings content provider. An empty value or any thrown error
 * falls back to the built-in default. onCreate must run first, because it fills the context and
 * config fields that getBaseUrl reads.
 */
package com.alipay.android.phone.namecertify.service.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;

public class NameCertifyServiceImpl extends NameCertifyService {

    /**
     * Key that doCertify(String, ...) writes and doCertify(Bundle, ...) reads to get the business
     * code appended to the base URL.
     */
    public static final String BizCodeKey = "bizCode";
    private MicroApplicationContext microApplicationContext;
    /**
     * Looked up once in onCreate and may be null, in which case getBaseUrl uses the default base
     * without reading any config.
     */
    private ConfigService configService;

    // 业务调用端提供的回调对象
    private NameCertifyCallback commonCallback;
    /**
     * Holds the callback from the most recent doCertify; a newer doCertify replaces one that was
     * never answered, so only the latest caller receives the result.
     */
    private NameCertifyCallback pendingCallback;

    @Override
    protected void onCreate(Bundle arg0) {
        microApplicationContext = getMicroApplicationContext();
        configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
    }

    @Override
    protected void onDestroy(Bundle arg0) {

    }

    @Override
    public void doCallback(Bundle resultData) {
        // Copied to a local so the field can be cleared before onResult runs while this call still
        // delivers to the right callback.
        NameCertifyCallback callback = pendingCallback;
        if (null != callback) {
            LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", "业务callback不为null，回调实名认证结果");
            boolean isProcessFinished = false;
            boolean isCertified = false;
            String isRealNamed = "";
            // Never filled, so every caller receives an empty extras bundle.
            Bundle extraInfo = new Bundle();

            // A null bundle gives false, false and an empty string; a bundle missing a key gives
            // false, or null for isRealNamed.
            if (null != resultData) {
                isProcessFinished = resultData.getBoolean("isProcessFinished");
                isCertified = resultData.getBoolean("isCertified");
                isRealNamed = resultData.getString("isRealNamed");
            }

            // Cleared before delivery, so each doCertify yields at most one result, and a
            // doCertify from inside onResult keeps its callback. Further doCallback calls do
            // nothing until doCertify runs again.
            pendingCallback = null;
            callback.onResult(isProcessFinished, isCertified, isRealNamed, extraInfo);
        }
    }

    @Override
    public void doCertify(Bundle extraInfo, NameCertifyCallback callback) {
        // Stored before anything is launched; passing a null callback turns the next doCallback
        // into a no-op.
        pendingCallback = callback;
        LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", "业务开始调用实名认证");
        // The caller's full url is used only on debuggable builds; otherwise any url entry is
        // ignored and the URL is built from the business code.
        if (null != extraInfo && !TextUtils.isEmpty(extraInfo.getString("url")) && AppInfo.getInstance().isDebuggable()){
            LoggerFactory.getTraceLogger().warn("NameCertifyServiceImpl", "h5实名认证流程，传入了完整的url，且当前版本为debuggable，直接起");
            startCertifyApp(extraInfo.getString("url"));
        } else {
            String type = null;
            if (null != extraInfo) {
                type = extraInfo.getString(BizCodeKey);
            }

            if (TextUtils.isEmpty(type)) {
                LoggerFactory.getTraceLogger().warn("NameCertifyServiceImpl", "h5实名认证流程，bizCode传入为空");
                type = "default_23"; // 如果字符串为空，就给一个默认的
            }
            String result = getBaseUrl();
            // Plain concatenation with no separator added, so a base ending in "/" plus code "abc"
            // gives base + "abc".
            String url = result+type;
            LoggerFactory.getTraceLogger().warn("NameCertifyServiceImpl", "h5实名认证流程，最终构造好的URL为：" + url);
            startCertifyApp(url);
        }

    }

    @Override
    public void doCertify(String certifyType, NameCertifyCallback callback) {
        // A null or empty certifyType reaches the default-code branch of the Bundle overload.
        Bundle extraInfo = new Bundle();
        extraInfo.putString(BizCodeKey, certifyType);
        doCertify(extraInfo, callback);
    }

    // 启动H5认证应用并打开指定URL
    private void startCertifyApp(String url){
        Bundle bundle = new Bundle();
        bundle.putBoolean("sp", true);
        bundle.putString("url", url);
        // Starts the fixed app id with the url and the "sp" flag in its start bundle; no source
        // app id is given.
        getMicroApplicationContext().startApp(null, "20000096", bundle);
    }

    @Override
    public void onCommonCallback(Bundle resultData) {
        // Parses the bundle like doCallback, but commonCallback is not cleared, so it is notified
        // on every call until replaced.
        boolean isProcessFinished = false;
        boolean isCertified = false;
        String isRealNamed = "";
        Bundle extraInfo = new Bundle();
        if (null != resultData) {
            isProcessFinished = resultData.getBoolean("isProcessFinished");
            isCertified = resultData.getBoolean("isCertified");
            isRealNamed = resultData.getString("isRealNamed");
        }

        if (null != commonCallback) {
            commonCallback.onResult(isProcessFinished, isCertified, isRealNamed, extraInfo);
        }
    }

    @Override
    public void onRegisterCommonCallback(NameCertifyCallback callback) {
        // Replaces any earlier listener; passing null stops notifications.
        commonCallback = callback;
    }

    /**
     * Always returns a non-empty base, falling back to the built-in default at each point where a
     * lookup yields nothing.
     */
    private String getBaseUrl() {
        String baseUrl = null;
        try {
            if (!AppInfo.getInstance().isDebuggable()) {
                if (this.configService == null) {
                    baseUrl = "https://certify.example/certify/personal/mobile/";
                    LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", "非Debug包，开关mConfigService为空，使用默认线上地址");
                } else {
                    // Config key holding the production base URL.
                    baseUrl = this.configService.getConfig("H5CertifyUrl");
                    if (TextUtils.isEmpty(baseUrl)) {
                        LoggerFactory.getTraceLogger().warn("NameCertifyServiceImpl", "h5实名认证流程，开关获取url为空");
                        baseUrl = "https://certify.example/certify/personal/mobile/"; // 如果url为空给一个默认的url
                    }
                    LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", "非Debug包，mConfigService 开关不为空，用线上地址："+baseUrl);
                }
            } else {
                LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", new StringBuilder().append("Debug包，用线下地址：").append("").toString());
                Context context = this.microApplicationContext.getApplicationContext();
                Cursor cursor = null;
                LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl","getValue start.");
                String uri = "content://com.alipay.setting/name_certify_conf";
                // Only the first column of the first row is read; a null cursor or one with zero
                // rows counts as no setting.
                if ((cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null)) != null
                        && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    baseUrl = cursor.getString(0);
                    cursor.close();
                    LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl","getValue.  cursor exist.  uri=[" + uri + "]  ret=[" + baseUrl + "]");
                } else {
                    // Closes a cursor that came back with no rows before falling back.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    baseUrl = "https://certify.example/certify/personal/mobile/";
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null context or a provider error, gives the default instead
            // of propagating.
            baseUrl = "https://certify.example/certify/personal/mobile/";
            LoggerFactory.getTraceLogger().debug("NameCertifyServiceImpl", "getBaseUrl error");
        }
        // Also catches an empty string read from the debug provider, which the branches above pass
        // through unchanged.
        if (TextUtils.isEmpty(baseUrl)) {
            LoggerFactory.getTraceLogger().warn("NameCertifyServiceImpl", "baseUrl is empty use default");
            baseUrl = "https://certify.example/certify/personal/mobile/";
        }
        return baseUrl;
    }

}
