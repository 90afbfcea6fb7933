// Stand-in for the vendor's single-sign-on SDK (sso v2): sign-in through another app of the
// vendor. That app and its sign-in service can't be had here: the SDK answers as it does when the
// app is not installed (no support, opening fails with a SSOException), and a result intent
// carries no sign-in, so the listener hears a failure.
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

import java.util.UUID;

public class TbAuth {
    /** The code of "the other app is not installed / can't sign in". */
    public static final int NOT_SUPPORTED = 501;

    public static boolean isSupportTBAuth(Context context) {
        return false;
    }

    public static void openTbAuth(Activity activity, ISsoRemoteParam param) throws SSOException {
        throw new SSOException(NOT_SUPPORTED, "sign-in app not available");
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (listener != null) {
            listener.onFail(new SSOException(NOT_SUPPORTED, "no sign-in result"));
        }
    }

    /** The id of this sign-in request's device, made once and kept. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sso_v2", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
