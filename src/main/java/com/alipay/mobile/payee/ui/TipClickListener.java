/*
 * Click handler for the tip link. It prefers the tipUrl from the owning activity's session
 * response, falls back to the locally stored tip URL when there is no response, and opens it.
 */
package com.alipay.mobile.payee.ui;

import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.transferprod.rpc.result.CreateSessionRes;

final class TipClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        String tipUrl = null;
        // createSessionRes为空时从本地取tipUrl
        if (activity.createSessionRes != null) {
            tipUrl = activity.createSessionRes.tipUrl;
        } else {
            tipUrl = CreateSessionRes.getTipUrlLocally();
        }

        // 打开提示链接
        if (!TextUtils.isEmpty(tipUrl)) {
            JumpUtil.openUrl(tipUrl);
            SpmHelper.logTransferClick32726();
        }
    }

    TipClickListener(PayeeQRActivity info) {
        this.activity = info;
    }

    private final PayeeQRActivity activity;
}
