/*
 * Reacts to the points-exchange switch in the fee popup by rewriting both the displayed fee and
 * the pending request. When switched on, fee, points and amount come from the points variant of
 * the renderer's WithdrawFee. When switched off, they revert to the plain values and
 * exchangePoints becomes "0". It also changes the withdraw amount and re-runs configurePopup with
 * the matching maximum, so the amount row and the limit tip follow the switch.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.wealth.common.ui.PopupFloatView;
import com.alipay.wealth.common.ui.PopupFloatViewBuilder;
import com.alipay.withdraw.rpc.req.WithdrawReq;

final class PointsSwitchAmountListener implements PopupFloatView.PointsExchangeSwitchListener {
    final WithdrawFeeCalcRenderer renderer;
	final PopupFloatViewBuilder builder;
	final WithdrawReq req;
	final String feeText;

    PointsSwitchAmountListener(WithdrawFeeCalcRenderer renderer, PopupFloatViewBuilder builder, WithdrawReq req, String feeText) {
        this.renderer = renderer;
		this.builder = builder;
		this.req = req;
		this.feeText = feeText;
    }

    @Override
    public void onSwitchListener(boolean isOpen, View v) {
        if (isOpen) {
            builder.setFeeAmountValue(renderer.activity
                    .getString(R.string.amount_yuan, renderer.withdrawFee.pointsFeeAmount.toString()), false);
            req.feeAmount = renderer.withdrawFee.pointsFeeAmount.toString();
            req.exchangePoints = String.valueOf(renderer.withdrawFee.exchangePoints);
            req.amount = renderer.withdrawFee.pointsWithdrawAmount.toString();
            // configurePopup keeps its first to-card decision, so only the title and amount text
            // change on each toggle.
            renderer.configurePopup(builder, renderer.withdrawFee.pointsWithdrawAmount,
                    renderer.maxWithdrawAmountPoint);
        } else {
            builder.setFeeAmountValue(feeText, false);
            req.feeAmount = renderer.withdrawFee.feeAmount.toString();
            req.exchangePoints = "0";
            req.amount = renderer.withdrawFee.withdrawAmount.toString();
            renderer.configurePopup(builder, renderer.withdrawFee.withdrawAmount,
                    renderer.maxWithdrawAmount);
        }
    }
}
