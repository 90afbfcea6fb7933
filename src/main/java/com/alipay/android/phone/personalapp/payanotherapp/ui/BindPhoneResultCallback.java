/*
 * Receives the result of the bind-phone flow started by BindPhoneClickListener; the body is empty,
 * so success and failure both leave every screen and field as they were.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.alipay.mobile.framework.service.ext.security.BindPhoneCallBack;

final class BindPhoneResultCallback implements BindPhoneCallBack {
    private final BindPhoneClickListener parent;
    BindPhoneResultCallback(final BindPhoneClickListener parent){
        this.parent = parent;
    }
    @Override
    public void BindPhoneResult(final boolean success) {
    }
}
