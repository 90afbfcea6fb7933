package com.alipay.mobile.verifyidentity.alipay.listener;

import android.net.Uri;

import com.alipay.mobile.verifyidentity.callback.VerifyIdentityListener;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/**
 * Sends the result of a verification started by token from a link back to the link's
 * "callbackUrl": the url with the token, the business name, the code and the message added,
 * opened through the scheme service.
 */
public class SchemeVIListener implements VerifyIdentityListener {

    private final String callbackUrl;

    public SchemeVIListener(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void onVerifyResult(String token, String verifyType, VerifyIdentityResult result) {
        Uri.Builder uri = Uri.parse(callbackUrl).buildUpon();
        if (token != null) {
            uri.appendQueryParameter("token", token);
        }
        if (verifyType != null) {
            uri.appendQueryParameter("bizName", verifyType);
        }
        SchemeVIListenerOfVid.appendResult(uri, result);
        SchemeVIListenerOfVid.open(uri.build());
    }
}
