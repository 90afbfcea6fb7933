/*
 * Micro app that asks the phone cashier service to authorize a third-party account and, when told
 * the outcome, opens the third party's redirect URI with the result. onCreate and onRestart read
 * thirdpartyId, approveType and redirectUri from the launch bundle into fields. onStart and
 * onRestart then build an order string from those fields and boot the cashier with an
 * AccountAuthCallback bound to this app. notifyAuthFinished and startThirdParty are the way back
 * out, and both rely on the same redirectUri field.
 */
package com.alipay.mobile.phonecashier.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 第三方业务账户授权APP
 */
public class AccountAuthApp extends ActivityApplication {

    public static final String ID = "20000122";
    private static final String TAG = "AccountAuthApp";
    private Bundle params;

    /** 引入第三方业务应用id */
    private String appId;

    /** 引入第三方业务的授权类型 */
    private String approveType;

    /** 第三方回调引入Scheme */
    private String redirectUri;
    String result;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Only stores the values; the cashier is booted later, from onStart.
        params = bundle;
        appId = params.getString("thirdpartyId");
        approveType = params.getString("approveType");
        redirectUri = params.getString("redirectUri");
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().debug(TAG, "app onRestart()");
        // update params
        params = bundle;
        // A null bundle leaves the earlier appId, approveType and redirectUri in place and starts
        // no new authorization.
        if (params != null) {
            appId = params.getString("thirdpartyId");
            approveType = params.getString("approveType");
            redirectUri = params.getString("redirectUri");
            goAccountAuth();
        }
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().debug(TAG, "app onStart()");
        goAccountAuth();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }


    private void goAccountAuth() {
        auth();
    }

    /**
     * Builds quoted key="value" pairs joined by &. Every key has a fixed value except app_id,
     * approveType and redirectUri; for appId 123 the second pair is app_id="123".
     */
    private String getAuthInfo() {
        final String apiName = "apiname=\"com.alipay.account.auth\"";
        final String appId = "app_id=\"" + this.appId +"\"";
        final String appName = "app_name=\"mc\"";
        final String authType = "auth_type=\"AUTHACCOUNT\"";
        final String bizType = "biz_type=\"openservice\"";
        final String productId = "product_id=\"WAP_FAST_LOGIN\"";
        final String scope = "scope=\"kuaijie\"";
        final String approveType = "approveType=\"" + this.approveType + "\"";
        final String redirectUri = "redirectUri=\"" + this.redirectUri + "\"";
        final String authVer = "auth_ver=\"v1\"";

        StringBuilder sb = new StringBuilder();

        sb.append(apiName).append("&");
        sb.append(appId).append("&");
        sb.append(appName).append("&");
        sb.append(authType).append("&");
        sb.append(bizType).append("&");
        sb.append(productId).append("&");
        sb.append(scope);
        sb.append("&").append(approveType);
        sb.append("&").append(redirectUri);
        sb.append("&").append(authVer);

        return sb.toString();
    }

    public void notifyAuthFinished(int action, String authCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(redirectUri).append("?").append("resultCode=" + action);
        if (!TextUtils.isEmpty(authCode)) {
            sb.append("&").append("authCode=" + authCode);
        }
        startThirdParty(sb.toString());
    }

    public void startThirdParty(String str) {
        // the full callback address carries the auth code, so only the redirect target is logged
        LoggerFactory.getTraceLogger().info(TAG, "第三方回调地址为：" + redirectUri);
        // The check is on the stored redirectUri, not on the argument str.
        if (TextUtils.isEmpty(redirectUri)) {
            LoggerFactory.getTraceLogger().info(TAG, "redirectUri is empty");
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(str);
                intent.setData(content_url);
                // NEW_TASK starts the target in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "调回第三方失败，关闭当前页面");
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    private void auth() {
        String authInfo = getAuthInfo();

        // The callback is given this app instance.
        AccountAuthCallback mAuthCallback = new AccountAuthCallback(this);
        PhoneCashierServcie phoneCashierService = (PhoneCashierServcie)LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(PhoneCashierServcie.class.getName());

        phoneCashierService.boot(authInfo, mAuthCallback);

    }


    private void startActivity(Intent intent) {
        getMicroApplicationContext().startActivity(this, intent);
    }

    /**
     * Returns a fixed sign_type pair in the same key="value" form that getAuthInfo uses.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock in the default locale,
     * with a new formatter built on each call.
     */
    public String getSignDate() {
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf1.format(new Date());
    }

}
