// Stand-in for the vendor's device security SDK (the device token, "umid"), which no registry
// serves. The vendor's server that hands out tokens can't be had: the token is a random 32-letter
// one made on the first call and kept in the app's private preferences, and init reports it at
// once as done (code 200).
package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.client.IInitResultListener;
import com.taobao.dp.http.IUrlRequestService;

import java.util.UUID;

public class DeviceSecuritySDK {
    private static DeviceSecuritySDK instance;
    private final Context context;

    private DeviceSecuritySDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecuritySDK(context);
        }
        return instance;
    }

    public void initSync(String appKey, int envMode, IUrlRequestService requestService) {
        getSecurityToken();
    }

    public void initAsync(String appKey, int envMode, IUrlRequestService requestService, IInitResultListener listener) {
        String token = getSecurityToken();
        if (listener != null) {
            listener.onInitFinished(token, 200);
        }
    }

    public synchronized String getSecurityToken() {
        SharedPreferences sp = context.getSharedPreferences("device_security_sdk", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        return token;
    }
}
