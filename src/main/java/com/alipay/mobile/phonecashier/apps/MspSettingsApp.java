/*
 * Opens the cashier's settings flow. Each start or restart assembles a key="value" order string
 * from the user's identity, an optional page id, the fingerprint AAID and the OS version. It then
 * submits that string to the multi-task helper, with the callback registered for that exact
 * string. Stopping finishes the settings app by its id.
 */
package com.alipay.mobile.phonecashier.apps;

import android.os.Build;
import android.os.Bundle;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.phonecashier.assist.PhoneCashierAssistService;
import com.alipay.mobile.phonecashier.service.PhoneCashierMultiTaskHelper;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayAssist;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayBean;
import com.alipay.security.mobile.api.AuthenticatorApi;

import java.util.Map;

public class MspSettingsApp extends ActivityApplication {

    /**
     * the app id of settings
     */
    private static final String SETTING_APP_ID = "20000024";
    private Bundle mParams;

    @Override
    protected void onCreate(Bundle params) {
        this.mParams = params;
    }

    @Override
    protected void onRestart(Bundle params) {
        // A restart uses the new params rather than those saved by onCreate.
        startSettingsApp(params);
    }

    @Override
    protected void onStart() {
        startSettingsApp(mParams);
    }

    private void startSettingsApp(Bundle params) {
        Map<String, String> userInfo = ((PhoneCashierAssistService) getMicroApplicationContext()
                .findServiceByInterface(PhoneCashierAssistService.class.getName())).getUserInfo();
        int page = 0;
        String externToken = null;
        String loginId = null;
        String userId = null;

        // Params are read for identity only when they carry user_id. Each of extern_token, loginId
        // and user_id then falls back on its own to the service's extern_token, logonId and userId
        // when null; without user_id, all three come from the service.
        if (params != null && params.containsKey("user_id")) {
            externToken = params.getString("extern_token");
            if (externToken == null) {
                externToken = userInfo.get("extern_token");
            }
            loginId = params.getString("loginId");
            if (loginId == null) {
                loginId = userInfo.get("logonId");
            }
            userId = params.getString("user_id");
            if (userId == null) {
                userId = userInfo.get("userId");
            }
        } else {
            externToken = userInfo.get("extern_token");
            loginId = userInfo.get("logonId");
            userId = userInfo.get("userId");
        }

        // get page id from params
        if (params != null) {
            // settingPage may arrive as an int or a string. getInt yields 0 for a missing or
            // string-typed value, so a present key is re-read as a string: "3" gives page 3, and
            // unparsable text leaves 0.
            page = params.getInt("settingPage");
            if (page == 0) {
                if (params.containsKey("settingPage")) {
                    try {
                        page = Integer.parseInt(params.getString("settingPage"));
                    } catch (Exception e) {
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
            }
        }

        // fingerprint AAID
        String deviceId = "";
        try {
            // Any failure getting the AAID leaves deviceId empty, and that is then sent as the
            // model value.
            deviceId = AuthenticatorApi.getFpAAID(LauncherApplicationAgent.getInstance().getApplicationContext());
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }

        StringBuilder sb = new StringBuilder();
        // Values are quoted and appended as they are, so a null identity value becomes the text
        // null, as in logon_id="null".
        sb.append("app_name=\"alipay\"").append("&").append("extern_token=\"").append(externToken).append("\"");
        sb.append("&").append("logon_id=\"").append(loginId).append("\"");
        sb.append("&").append("biz_type=\"setting\"");
        sb.append("&").append("user_id=\"").append(userId).append("\"");
        sb.append("&").append("os=\"android\"");
        sb.append("&").append("model=\"").append(deviceId).append("\"");
        sb.append("&").append("os_version=\"").append(Build.VERSION.RELEASE).append("\"");

        // page_id is added only for a nonzero page, so page 0 and parse failures both mean no
        // page.
        if (page != 0) {
            sb.append("&").append("page_id=\"").append(page).append("\"");
        }

        // start the pay
        PhoneCashierCallback callback = PhoneCashierPayAssist.getInstance().getCallback(sb.toString());
        // The same string is both the callback lookup key and the pay request, so any change to
        // field order or quoting changes the key.
        PhoneCashierPayBean bean = new PhoneCashierPayBean(callback, sb.toString());
        PhoneCashierMultiTaskHelper.getInstance().toPay(bean);
    }

    @Override
    protected void onStop() {
        getMicroApplicationContext().finishApp("", SETTING_APP_ID, null);
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
