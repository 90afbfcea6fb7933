/*
 * Reacts to the points-exchange switch by logging the choice and sending a click tracking event.
 * It then swaps the shown fee, and the request's feeAmount and exchangePoints, between the
 * points-based values and the plain values. The withdraw amount and the popup's amount row are
 * left untouched.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.wealth.common.ui.PopupFloatView;
import com.alipay.wealth.common.ui.PopupFloatViewBuilder;
import com.alipay.withdraw.rpc.req.WithdrawReq;

final class PointsSwitchTrackingListener implements PopupFloatView.PointsExchangeSwitchListener {
    final WithdrawFeeCalcRenderer renderer;
	final PopupFloatViewBuilder builder;
	final WithdrawReq req;
	final String feeText;

    PointsSwitchTrackingListener(WithdrawFeeCalcRenderer renderer, PopupFloatViewBuilder builder, WithdrawReq req, String feeText) {
        this.renderer = renderer;
		this.builder = builder;
		this.req = req;
		this.feeText = feeText;
    }

    @Override
    public void onSwitchListener(boolean isOpen, View v) {
        LoggerFactory.getTraceLogger().info(WithdrawFeeCalcRenderer.logTag, "是否使用积分："+isOpen);
        SpmTracker.click(renderer.activity, "a210.b2141.c4733.d7431", "AccountBalance");
        if (isOpen) {
            builder.setFeeAmountValue(renderer.activity
                    .getString(R.string.amount_yuan, renderer.withdrawFee.pointsFeeAmount.toString()), false);
            req.feeAmount = renderer.withdrawFee.pointsFeeAmount.toString();
            req.exchangePoints = String.valueOf(renderer.withdrawFee.exchangePoints);
        } else {
            // feeText is the preformatted plain-fee string captured at construction, so switching
            // off restores exactly the text first shown.
            builder.setFeeAmountValue(feeText, false);
            req.feeAmount = renderer.withdrawFee.feeAmount.toString();
            req.exchangePoints = "0";
        }
    }
}
