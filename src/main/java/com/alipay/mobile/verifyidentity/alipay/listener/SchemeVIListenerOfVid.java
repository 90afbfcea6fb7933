package com.alipay.mobile.verifyidentity.alipay.listener;

import android.net.Uri;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

/**
 * Sends the result of a verification started by verify id from a link back to the link's
 * "callbackUrl": the url with the verify id, the token, the business name and the result added,
 * opened through the scheme service.
 */
public class SchemeVIListenerOfVid implements VIListenerByVerifyId {

    private static final String TAG = "SchemeVIListener";
    private final String callbackUrl;

    public SchemeVIListenerOfVid(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult result) {
        Uri.Builder uri = Uri.parse(callbackUrl).buildUpon();
        if (verifyId != null) {
            uri.appendQueryParameter("verifyId", verifyId);
        }
        if (token != null) {
            uri.appendQueryParameter("token", token);
        }
        if (bizName != null) {
            uri.appendQueryParameter("bizName", bizName);
        }
        appendResult(uri, result);
        open(uri.build());
    }

    static void appendResult(Uri.Builder uri, VerifyIdentityResult result) {
        if (result == null) {
            return;
        }
        if (result.getCode() != null) {
            uri.appendQueryParameter("code", result.getCode());
        }
        if (result.getMessage() != null) {
            uri.appendQueryParameter("message", result.getMessage());
        }
        if (result.getBizResponseData() != null) {
            uri.appendQueryParameter("bizResponseData", result.getBizResponseData());
        }
    }

    static void open(Uri uri) {
        VerifyLogCat.i(TAG, "callback " + uri);
        SchemeService schemeService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(uri);
        }
    }
}
