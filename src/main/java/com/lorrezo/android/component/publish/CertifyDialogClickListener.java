/*
 * Handles a notice dialog's positive button by opening a scheme URL whose url parameter is an
 * already percent-encoded page address.
 */
package com.lorrezo.android.component.publish;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;

class CertifyDialogClickListener implements AUNoticeDialog.OnClickPositiveListener {
    final MicroRpcListener rpcListener;

    CertifyDialogClickListener(MicroRpcListener rpcListener) {
        this.rpcListener = rpcListener;
    }

    @Override
    public void onClick()
    {
        // 跳实名认证
        if (!CommonUtils.isFastClick())
        {
            AlipayUtils.executeUrl(new StringBuilder("alipays://platformapi/startalipayapp?appId=20000067&url=").append("http%3A%2F%2Fcustweb.alipay.com%2Fcertify%2Fpersonal%2FKBPersonPage").toString());
        }
    }
}
