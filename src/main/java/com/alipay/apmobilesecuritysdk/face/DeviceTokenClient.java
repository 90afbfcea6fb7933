package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;
import android.text.TextUtils;

/**
 * The device security SDK's token for a partner app (its appName and appKey): the device token
 * that the partner's server checks. The token is the device's risk token of APSecuritySdk, made
 * and kept on the device; a call without appName or appKey gets error 2 and no token.
 */
public class DeviceTokenClient {

    /** Told once with the token and the error code (0 ok). */
    public interface InitResultListener {
        void onResult(String token, int errorCode);
    }

    private static DeviceTokenClient instance;

    private final Context context;

    private DeviceTokenClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceTokenClient getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceTokenClient(context);
        }
        return instance;
    }

    public void initToken(String appName, String appKey, InitResultListener listener) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onResult(null, 2);
            }
            return;
        }
        String token = APSecuritySdk.getInstance(context).getTokenResult().apdidToken;
        if (listener != null) {
            listener.onResult(token, TextUtils.isEmpty(token) ? 1 : 0);
        }
    }
}
