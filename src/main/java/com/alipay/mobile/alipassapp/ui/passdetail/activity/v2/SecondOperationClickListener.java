/*
 * Handles taps on the second operation's step text. If the operation needs write-off, it asks the
 * pass detail screen to confirm use with the operation's URL; otherwise it opens that URL if there
 * is one. Each tap that passes the fast-click check is tracked.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.ui.util.ReadStateVisibility;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;

final class SecondOperationClickListener implements View.OnClickListener {
    final PassOperationZone zone;
    final VoucherInfoNew vin;

    SecondOperationClickListener(PassOperationZone zone, VoucherInfoNew voucherInfoNew) {
        this.zone = zone;
        this.vin = voucherInfoNew;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick()) {
            // The confirm step runs only when hosted in a PassDetailActivity. With no write-off
            // and an empty URL, the tap is only tracked.
            if (ReadStateVisibility.isTrue(vin.secondOperation.needWriteOff)) { // 二次确认的使用
                if (zone.getContext() instanceof PassDetailActivity) {
                    ((PassDetailActivity) zone.getContext()).confirmUsePass(vin.passId, vin.secondOperation.url, vin.shareUserId);
                }
            } else if (!TextUtils.isEmpty(vin.secondOperation.url)) {
                AlipayUtils.executeUrl(vin.secondOperation.url);
            }
            ListSpmTracker.setCouponSpm(v, "a144.b2606.c5938.d9441",
                    zone.voucherInfo != null ? zone.voucherInfo.templateId : "", -1);
        }
    }
}
