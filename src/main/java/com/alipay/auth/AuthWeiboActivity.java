package com.alipay.auth;

import android.os.Bundle;

import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ShareService;

/**
 * The weibo sign-in page the share service opens when it has no valid session; the weibo SDK's
 * sign-in is not in the tree, so the service's listener hears of a failure and the page closes.
 */
public class AuthWeiboActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareService shareService = findServiceByInterface(ShareService.class.getName());
        AuthWeiboListener listener = shareService == null ? null : shareService.getAuthWeiboListener();
        if (listener != null) {
            listener.onFail();
        }
        finish();
    }
}
