/*
 * Handles the fallback fee-query RPC response. It copies the server's fee and withdraw amount into
 * the pending request and refreshes the confirmation body text. It then either withdraws at once
 * or first shows a fee popup whose continue button starts the withdrawal. The request object is
 * shared and mutated, so whatever verifyAndWithdraw later sends carries the server-computed
 * amounts rather than the client's own.
 */
package com.alipay.mobile.withdraw.ui;

import android.view.View;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.wealth.common.ui.PopupFloatViewBuilder;
import com.alipay.withdraw.rpc.req.WithdrawReq;
import com.alipay.withdraw.rpc.result.WithdrawQueryFeeResponse;

final class FeeQueryRpcSubscriber extends RpcSubscriber<WithdrawQueryFeeResponse> {
    final WithdrawFeeCalcRenderer renderer;
	final WithdrawReq req;

    FeeQueryRpcSubscriber(WithdrawFeeCalcRenderer renderer, ActivityResponsable activity, WithdrawReq req) {
        super(activity);
        this.renderer = renderer;
	    this.req = req;
    }

    @Override
    protected void onSuccess(WithdrawQueryFeeResponse resp) {
        LoggerFactory.getTraceLogger().info(WithdrawFeeCalcRenderer.logTag, "兜底计费rpc返回：needNotice="+ resp.needNotice);
        // The request is overwritten with the server values before the Money objects are built,
        // because both the body text and the eventual withdraw call read these fields.
        req.feeAmount = resp.feeAmount;
        req.amount = resp.withdrawAmount;
        Money feeAmount = new Money(req.feeAmount);
        Money amount = new Money(req.amount);
        renderer.refreshBodyText(feeAmount, amount);
        if (resp.needNotice) {
            LoggerFactory.getTraceLogger().info(WithdrawFeeCalcRenderer.logTag, "兜底方案，显示浮层显示");
            //需要提示
            PopupFloatViewBuilder builder= PopupFloatViewBuilder.newBuilder(renderer.activity);
            // The non-points maximum is passed here, so the balance-not-enough tip appears
            // whenever the balance is larger than maxWithdrawAmount.
            renderer.configurePopup(builder, new Money(resp.withdrawAmount), renderer.maxWithdrawAmount);
            
            String title = resp.feeTitle;
            if(StringUtils.isBlank(title)){
                title =  renderer.activity.getString(R.string.withdraw_fee_pop_title);
            }
            builder.setTitle(title);
            
            builder.setTopTip(resp.feeNotice);
            builder.setFeeAmount(renderer.activity.getString(R.string.withdraw_current_fee),
                    renderer.activity.getString(R.string.amount_yuan,
                            resp.feeAmount));
            String availableAmount = resp.availableAmount;
            // The free-amount row is added only when the value is non-blank and parses to more
            // than zero, so a value such as "0.00" hides it.
            if (StringUtils.isNotBlank(availableAmount) && Double.parseDouble(availableAmount) > 0) {
                builder.setFreeAmount(renderer.activity.getString(R.string.withdraw_rest_free_amount),
                        renderer.activity.getString(R.string.amount_yuan,
                                availableAmount));

            }
            builder.setConfirmBtn(renderer.activity.getString(R.string.withdraw_continue), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The body text was already refreshed from the server amounts above, so the
                    // verification dialog shows those figures.
                    renderer.verifyAndWithdraw(req);
                }
            });

            builder.show();
        } else {
            LoggerFactory.getTraceLogger().info(WithdrawFeeCalcRenderer.logTag, "兜底方案，直接提现");
            //不需要提示，直接提现
            renderer.verifyAndWithdraw(req);
        }
    }
}
