package com.alipay.mobilesecurity.taobao.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSecurityEncryptor;

/**
 * Keeps the current user's SSO ticket for the partner shopping app (SSOInfo), encrypted in the
 * app's private preferences. A log-out or a switch of account drops it; a login makes a new one
 * (TaobaoSsoLoginUtils.createSsoToken).
 */
public class SSOManager {

    private static final String TAG = "SSOManager";
    private static final String PREFS = "taobao_sso";
    private static final String KEY_INFO = "sso_info";

    private static SSOManager instance;

    private final Context context;

    private SSOManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized SSOManager getInstance(Context context) {
        if (instance == null) {
            instance = new SSOManager(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the ticket of a login, in place of the one before. */
    public void saveSSOInfo(SSOInfo info) {
        String encrypted = info == null ? null : TaobaoSecurityEncryptor.encrypt(context, JSON.toJSONString(info));
        if (encrypted == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "sso info not saved");
            return;
        }
        prefs().edit().putString(KEY_INFO, encrypted).apply();
    }

    /** Drops the kept ticket. */
    public void logout() {
        LoggerFactory.getTraceLogger().info(TAG, "logout: sso info dropped");
        prefs().edit().remove(KEY_INFO).apply();
    }
}
