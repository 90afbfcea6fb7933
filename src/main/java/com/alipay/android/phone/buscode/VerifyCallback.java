package com.alipay.android.phone.buscode;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.h5.AUH5Plugin;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Watches the security check page: the result comes back as the "resultCode" parameter of a URL the
 * page loads; closing the page without one gives "CANCEL". Either wakes the waiting verify.
 */
final class VerifyCallback extends AUH5Plugin {
    private final CommonSecurityVerify securityVerify;
    private final Bundle resultBundle;
    private boolean notified;

    VerifyCallback(CommonSecurityVerify securityVerify, Bundle resultBundle) {
        this.securityVerify = securityVerify;
        this.resultBundle = resultBundle;
    }

    @Override
    protected boolean onOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String resultCode = Uri.parse(url).getQueryParameter("resultCode");
        if (TextUtils.isEmpty(resultCode)) {
            return false;
        }
        LoggerFactory.getTraceLogger().info(CommonSecurityVerify.TAG, "VerifyCallback > result " + resultCode);
        finish(resultCode);
        if (getPage() != null) {
            getPage().exitPage();
        }
        return true;
    }

    @Override
    protected void onPageClosed() {
        finish("CANCEL");
    }

    private void finish(String result) {
        synchronized (this) {
            if (notified) {
                return;
            }
            notified = true;
        }
        resultBundle.putString("result", result);
        securityVerify.notifyVerify();
    }
}
