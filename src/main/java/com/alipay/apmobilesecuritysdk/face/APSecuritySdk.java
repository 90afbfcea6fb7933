package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/**
 * The device security SDK's face: the device's risk ids (apdid, its token, the umid token) that
 * requests carry for the server's risk checks. The server that issues these ids can't be had:
 * here they are made on the device on the first initToken or getTokenResult, kept in the app's
 * private preferences, and stay the same until the app's data is cleared.
 */
public class APSecuritySdk {

    private static final String PREFS = "apsecuritysdk_tokens";
    private static final String KEY_APDID = "apdid";
    private static final String KEY_APDID_TOKEN = "apdidToken";
    private static final String KEY_UMID_TOKEN = "umidToken";

    private static APSecuritySdk instance;

    private final Context context;
    private TokenResult tokenResult;

    /** The ids a request carries. */
    public static class TokenResult {
        public String apdid;
        public String apdidToken;
        public String umidToken;
    }

    /** Told when the SDK's tokens are ready. */
    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    /** Told when a device id changes (type 1 the apdid). */
    public interface DeviceIdChangedListener {
        void onDeviceIdChanged(int type);
    }

    private APSecuritySdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context);
        }
        return instance;
    }

    /**
     * Readies the tokens for the given environment (0 online) and the caller's values (tid,
     * userId ...), then tells the listener, if there is one.
     */
    public void initToken(int env, Map<String, String> params, InitResultListener listener) {
        TokenResult result = getTokenResult();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public synchronized TokenResult getTokenResult() {
        if (tokenResult == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            TokenResult result = new TokenResult();
            result.apdid = stored(prefs, KEY_APDID);
            result.apdidToken = stored(prefs, KEY_APDID_TOKEN);
            result.umidToken = stored(prefs, KEY_UMID_TOKEN);
            tokenResult = result;
        }
        return tokenResult;
    }

    private static String stored(SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
