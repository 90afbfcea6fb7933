/*
 * Handles taps on the voucher action button. For a button of type "exchange", it asks the hosting
 * pass detail screen to confirm use of the pass; any other button with a URL opens that URL, and
 * otherwise only an error is logged. Every accepted tap is then tracked with the voucher's
 * template id.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;

final class PassActionClickListener implements View.OnClickListener {
    final ViewPassInfoAndOperationZone zone;
    final VoucherInfoNew vin;

    PassActionClickListener(ViewPassInfoAndOperationZone zone, VoucherInfoNew vin) {
        this.zone = zone;
        this.vin = vin;
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtils reports as too fast are dropped whole, so neither the action nor
        // the tracking runs for them.
        if (!CommonUtils.isFastClick()) {
            if (TextUtils.equals("exchange", vin.buttonInfo.btnType)) { // 核销
                String passId = vin.passId;
                String openQrCodeUrl = vin.buttonInfo.btnUrl;
                String userId = vin.shareUserId;
                // The confirm step runs only when the zone's context is a PassDetailActivity; in
                // any other host an exchange tap only gets tracked.
                if (zone.getContext() instanceof PassDetailActivity) {
                    ((PassDetailActivity) zone.getContext()).confirmUsePass(passId, openQrCodeUrl, userId);
                }
            } else if (!TextUtils.isEmpty(vin.buttonInfo.btnUrl)) {
                AlipayUtils.executeUrl(vin.buttonInfo.btnUrl);
            } else {
                zone.logger.error("doBtnClickAction:### Did nothing!");
            }
            ListSpmTracker.setCouponSpm(v, "a144.b2606.c5937.d9442",
                    zone.voucherInfo != null ? zone.voucherInfo.templateId : "", -1);
        }
    }
}
