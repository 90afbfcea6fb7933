package com.alipay.phone.scancode.launch;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the program's own link (alipays://platformapi/startApp?...) that starts the app of the
 * launch parameters: its app id, the parameters as the action type and the extra (a url) encoded.
 */
public final class SchemeGenerator {

    private SchemeGenerator() {
    }

    public static Uri generateScheme(AppLaunchParams params) {
        StringBuilder sb = new StringBuilder(params.getScheme());
        sb.append("appId=").append(Uri.encode(params.getAppId()));
        if (!TextUtils.isEmpty(params.getParams())) {
            sb.append("&actionType=").append(Uri.encode(params.getParams()));
        }
        if (!TextUtils.isEmpty(params.getExtra())) {
            sb.append("&url=").append(Uri.encode(params.getExtra()));
        }
        return Uri.parse(sb.toString());
    }
}
