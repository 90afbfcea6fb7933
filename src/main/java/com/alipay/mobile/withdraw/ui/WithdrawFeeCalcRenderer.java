/*
 * Holds the fee state for a withdrawal screen and drives the confirm-and-withdraw flow.
 * updateFeeInfo parses a FeeVO into Money amounts, a rate, a points count and a WithdrawFee.
 * showAmountTip then uses that state to pick the hint under the amount input, while configurePopup
 * and refreshBodyText fill the confirmation popup and the text shown during identity verification.
 * verifyAndWithdraw sends the serialized request through identity verification and reads a
 * WithdrawResp back; if a second verification is demanded, it resubmits the request by RPC.
 * balance is never assigned in this class, so it must be set before refreshBodyText or
 * configurePopup compare against it.
 */
package com.alipay.mobile.withdraw.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.withdraw.fee.WithdrawFee;
import com.alipay.mobile.withdraw.fee.WithdrawFeeUtil;
import com.alipay.mobile.withdraw.fee.WithdrawFeeVOConvertor;
import com.alipay.mobile.withdraw.rpc.WithdrawRpcBiz;
import com.alipay.wealth.common.ui.PopupFloatViewBuilder;
import com.alipay.withdraw.rpc.WithdrawRpc;
import com.alipay.withdraw.rpc.req.WithdrawReq;
import com.alipay.withdraw.rpc.result.FeeVO;
import com.alipay.withdraw.rpc.result.WithdrawResp;

public class WithdrawFeeCalcRenderer {
    /**
     * This shared trace-log tag is also used by the listener classes in this package.
     */
    static String        logTag         = "WithdrawActivity";
    WithdrawActivity     activity;
    String               bodyText;                                               // 确认窗口body文本内容
    Money                balance;                                                // 可用余额
    /**
     * This holds the last FeeVO passed to updateFeeInfo and may be null, which showAmountTip
     * checks before reading its flags.
     */
    FeeVO                feeVO;                 
    String               userId;
    MicroApplication     microApp;
    Money                availableAmount = new Money();                          // 免费额度(分)
    double               feeRate         = 0.0;                                  // 费率
    Money                minChargeAmount;                                        // 最低收费金额(分)
    int                  remainPoints    = 0;                                    // 用户可用积分数
    Money                maxWithdrawAmount = new Money();                        // 最大提现额(分)
    Money                maxWithdrawAmountPoint = new Money();                   // 最大提现额（积分）(分)
    Money                limitAmount = new Money();                              // 提现限额(分)
    String               amountText;
    String               statusText;
    String               feeText;
    /**
     * This is the label bindConfirmButton puts on the popup confirm button; it is not assigned in
     * this class.
     */
    String               confirmText;
    /**
     * updateFeeInfo builds this value; the points-switch listeners read its plain and points-based
     * fee and amount values.
     */
    WithdrawFee          withdrawFee;
    boolean              feeDeducted     = false;
    /**
     * configurePopup records this once and then reuses it, so later popup refreshes keep the first
     * to-card decision; toCardInitialized guards that single write.
     */
    private boolean      toCard;
    boolean              toCardInitialized = false;

    public WithdrawFeeCalcRenderer(WithdrawActivity activity, MicroApplication microApp) {
        this.activity = activity;
        this.microApp = microApp;
    }
    
    /**
     * 刷新body文本
     * @param feeAmount
     * @param amount
     */
    final void refreshBodyText(Money feeAmount, Money amount) {
        // Chooses one of four texts: with or without a fee, crossed with whether the amount equals
        // the balance. For example, a fee of 2.00 and an amount of 98.00 with a balance of 100.00
        // picks withdraw_body_fee_tocard, because the amount differs from the balance.
        if (feeAmount.getCent() > 0) {
            //有手续费
            if (amount.compareTo(balance) != 0) {
                // 支付金额不等于账户余额
                bodyText = activity.getString(R.string.withdraw_body_fee_tocard, amount,
                        feeAmount.toString());
            } else {
                bodyText = activity.getString(R.string.withdraw_body_fee, amount,
                        feeAmount.toString());
            }

        } else {
            // 没有手续费
            if (amount.compareTo(balance) != 0) {
                // 支付金额不等于账户余额
                bodyText = activity.getString(R.string.withdraw_body_tocard, amount.toString());
            } else {
                bodyText = activity.getString(R.string.withdraw_body, amount.toString());
            }

        }
    }
    
    
    /**
     * Fills the popup's withdraw-amount row, plus a top tip when the balance exceeds maxAmount.
     * Callers pass the plain or points-based maximum to match the amount. The title switches to
     * the to-card wording whenever the amount differs from the balance, e.g. a balance of 100.00
     * with an amount of 98.00.
     */
    final void configurePopup(PopupFloatViewBuilder pop, Money amount, Money maxAmount){
        String title = activity.getString(R.string.withdraw_amount_title);
        
        if(balance.compareTo(maxAmount) > 0){
            pop.setTopTip(activity.getString(R.string.withdraw_fee_balance_not_enough_tip));
        }
        boolean toCardNow = false;
        if (balance.compareTo(amount) != 0) {
            title = activity.getString(R.string.withdraw_amount_tocard);
            //提现到银行卡
            toCardNow = true;
        }
        
        // 只记录第一次计算的结果
        if(!toCardInitialized){
            toCardInitialized= true;
            toCard = toCardNow;
        }
        // The stored toCard is used rather than toCardNow, so after the first call the flag given
        // to the popup stays fixed even if the amount changes; the title above still follows
        // toCardNow.
        pop.setWithdrawAmount(title, activity.getString(R.string.amount_yuan, amount.toString()),
                toCard);
    }
    
    
    /**
     * 核身后发起提现
     * @param req
     */
    public final void verifyAndWithdraw(final WithdrawReq req) {
        // Looks up the verify-identity extension service; when it is absent, nothing is sent and
        // only the activity's withdraw state is reset.
        VerifyIdentityService verifyIndentity = AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(VerifyIdentityService.class.getName());
        if (verifyIndentity != null) {
            // These bundle keys configure the verification dialog. bodyContent is the text from
            // the most recent refreshBodyText call, so callers refresh it before calling this
            // method.
            Bundle bundle = new Bundle();
            bundle.putString("keyHeadline",
                    activity.getString(R.string.input_pay_password)); // 窗口标题
            bundle.putString("bodyContent", bodyText);// body
            bundle.putString("loadingTip",
                    activity.getString(R.string.verify_tip));// 验证中提示文案。
            bundle.putString("sceneVersion", "9.6");
            bundle.putString("isNeedFP", "true");

            // The whole request is serialized with fastjson and handed to the service as the
            // initial request together with userId. The result's bizResponseData is later parsed
            // as a WithdrawResp.
            String request = JSON.toJSONString(req);
            LoggerFactory.getTraceLogger().info(logTag, "请求提现，request=" + request);
            verifyIndentity.fastVerifyWithInitRequest(null,
                    "transferprod_withdraw_withdraw_ic_mobileClient", userId, request, bundle,
                    new VIListenerByVerifyId() {
                @Override
                public void onVerifyResult(String orderId, String verifyId, String token,
                        VerifyIdentityResult vir) {
                    // The withdraw state is reset on every verification callback before any branch
                    // runs, so none of the branches below repeat the reset.
                    activity.resetWithdrawState();
                    if (vir == null) {
                        activity.finish();
                    } else {
                        LoggerFactory.getTraceLogger().debug(
                                logTag,
                                "result:" + vir.getCode() + "," + vir.getMessage() + ","
                                        + vir.getBizResponseData());
                        String resultStatus = vir.getCode();
                        // Only code 1000 leads to parsing the response and 2006 finishes the
                        // activity; any other code leaves the screen open with nothing further
                        // done.
                        if ("1000".equals(resultStatus)) {
                            if (vir.getBizResponseData() != null) {
                                WithdrawResp withdrawResp = null;
                                try {
                                    // A parse failure is logged and leaves withdrawResp null,
                                    // which is then handled the same way as an empty response.
                                    withdrawResp = JSON.parseObject(vir.getBizResponseData(),
                                            WithdrawResp.class);
                                } catch (Exception e) {
                                    LoggerFactory.getTraceLogger().warn(
                                            logTag,
                                            "parse bizResult error, bizResult:"
                                                    + vir.getBizResponseData());
                                }
                                if (withdrawResp == null) {
                                    // 提现返回为空
                                    activity.onWithdrawResultEmpty();
                                } else if (withdrawResp.success) {
                                    // 提现成功
                                    activity.onWithdrawSuccess(withdrawResp);
                                } else {
                                    // Result code 821 shows an alert with the server's resultView
                                    // text, and its confirm button finishes the activity.
                                    if (StringUtils.equals(withdrawResp.resultCode, "821")) {
                                        // 提现存在风险
                                        LoggerFactory.getTraceLogger().warn(logTag,
                                                "安全校验存在风险，不可继续提现" + vir.getBizResponseData());

                                        activity.alert(null, withdrawResp.resultView,
                                                activity.getString(R.string.confirm),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0,
                                                            int arg1) {
                                                        activity.finish();
                                                    }
                                                }, null, null);
                                    } else if (withdrawResp != null && !withdrawResp.success) {
                                        // Code 822 with a non-blank verifyId starts a second
                                        // verification by that id; an 822 without a verifyId goes
                                        // to onWithdrawFail instead.
                                        if (StringUtils.isNotBlank(withdrawResp.verifyId)
                                                && StringUtils.equals(withdrawResp.resultCode,
                                                        "822")) {
                                            LoggerFactory.getTraceLogger().warn(logTag,
                                                    "安全校验存在风险，需要进行安全认证" + vir.getBizResponseData());
                                            Bundle bundle1 = new Bundle();
                                            // The response is copied into a final local so the
                                            // nested callback can read its securityId.
                                            final WithdrawResp verifyResp = withdrawResp;
                                            verifyIndentity.startVerifyByVerifyId(
                                                    withdrawResp.verifyId, null, null, bundle1,
                                                    new VIListenerByVerifyId() {
                                                        @Override
                                                        public void onVerifyResult(String orderId,
                                                                String verifyId, String token,
                                                                VerifyIdentityResult vir) {
                                                            String code = vir.getCode();
                                                            if ("1000".equals(code)) {
                                                                // Once the second verification returns 1000, the
                                                                // same request is resent directly by a
                                                                // POST-configured RPC runner rather than through the
                                                                // verification service.
                                                                RpcRunConfig config2 = RpcRunConfig
                                                                        .createPostConfig();
                                                                RpcRunner rpcRunner = new RpcRunner(
                                                                        config2,
                                                                        new RpcRunnable<WithdrawResp>() {
                                                                            @Override
                                                                            public WithdrawResp execute(
                                                                                    Object... args) {
                                                                                // The securityId from the 822 response is set on the
                                                                                // shared request inside execute, just before the
                                                                                // call, so the resubmitted withdrawal carries it.
                                                                                req.securityId = verifyResp.securityId;
                                                                                WithdrawRpcBiz rpc = new WithdrawRpcBiz(
                                                                                        activity
                                                                                                .getActivityApplication());
                                                                                WithdrawRpc rpcProxy = rpc.rpcService
                                                                                        .getRpcProxy(WithdrawRpc.class);
                                                                                return rpcProxy
                                                                                        .withdraw(req);
                                                                            }
                                                                        },
                                                                        new RpcSubscriber<WithdrawResp>(
                                                                                activity) {
                                                                            @Override
                                                                            protected void onFail(
                                                                                    WithdrawResp o) {
                                                                                // RPC failure and success go to the same activity
                                                                                // callbacks used for the first attempt.
                                                                                activity.onWithdrawFail(o);
                                                                            }

                                                                            @Override
                                                                            protected void onSuccess(
                                                                                    WithdrawResp Resp) {
                                                                                activity
                                                                                        .onWithdrawSuccess(Resp);
                                                                            }
                                                                        });
                                                                rpcRunner.start();

                                                            } else if ("2006".equals(code)) {
                                                                // A 2006 from the second verification is only
                                                                // logged, and the activity stays open.
                                                                LoggerFactory.getTraceLogger()
                                                                        .warn(logTag,
                                                                                "安全服务化校验失败，不可继续提现，"
                                                                                        + vir.getMessage());
                                                            }

                                                        }
                                                    });
                                        } else {
                                            // 提现失败
                                            activity.onWithdrawFail(withdrawResp);
                                        }
                                    } else {
                                        // 提现失败
                                        activity.onWithdrawFail(withdrawResp);
                                    }

                                }
                            } else {
                                // 提现返回为空
                                activity.onWithdrawResultEmpty();
                            }
                        } else if ("2006".equals(resultStatus)) {
                            // 验密失败
                            activity.finish();
                        }
                    }
                }
            }, null);
        } else {
            // With no verification service, only the withdraw state is reset and no request is
            // sent.
            activity.resetWithdrawState();
        }
    }
    
    
    
    /**
     * Wires the popup confirm button to rebuild the body text from the request's current feeAmount
     * and amount, then verify and withdraw. The points-switch listeners may have rewritten those
     * fields, and the verification dialog shows bodyText, so the refresh must come first.
     */
    final void bindConfirmButton(final WithdrawReq req,PopupFloatViewBuilder pop) {
        pop.setConfirmBtn(confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SpmTracker.click(activity, "a210.b2141.c4733.d7430", "AccountBalance");
                Money feeAmount = new Money(req.feeAmount);
                Money withdrawAmount = new Money(req.amount);
                refreshBodyText(feeAmount, withdrawAmount);
                verifyAndWithdraw(req);
            }});
    }
    
    /**
     *更新提现费用信息
     * @param inputAmount
     * @param feeVO
     */
    public final void updateFeeInfo(String inputAmount,FeeVO feeVO) {
        // Each FeeVO field is parsed only when feeVO is non-null and the field is non-blank.
        // Otherwise it resets to an empty Money, 0.0 or 0, so no value from an earlier FeeVO
        // survives.
        this.feeVO = feeVO;
        if (feeVO != null && StringUtils.isNotBlank(feeVO.availableAmount)) {
            availableAmount =new Money(feeVO.availableAmount);
        } else {
            availableAmount = new Money();
        }
        if (feeVO != null && StringUtils.isNotBlank(feeVO.minChargeAmount)) {
            minChargeAmount = new Money(feeVO.minChargeAmount);
        } else {
            minChargeAmount = new Money();
        }

        if (feeVO != null && StringUtils.isNotBlank(feeVO.feeRate)) {
            // A non-numeric feeRate or remainPoints makes parseDouble or parseInt throw
            // NumberFormatException out of this method.
            feeRate = Double.parseDouble(feeVO.feeRate);
        } else {
            feeRate = 0.0;
        }
        
        if (feeVO != null && StringUtils.isNotBlank(feeVO.remainPoints)) {
            remainPoints = Integer.parseInt(feeVO.remainPoints);
        } else {
            remainPoints = 0;
        }
        
        if (feeVO != null && StringUtils.isNotBlank(feeVO.maxWithdrawAmount)) {
            maxWithdrawAmount = new Money(feeVO.maxWithdrawAmount);
        } else {
            maxWithdrawAmount = new Money();
        }
        
        if (feeVO != null && StringUtils.isNotBlank(feeVO.maxWithdrawAmountPoint)) {
            maxWithdrawAmountPoint = new Money(feeVO.maxWithdrawAmountPoint);
        } else {
            maxWithdrawAmountPoint = new Money();
        }

        // Unlike the FeeVO-derived fields, limitAmount changes only for a non-blank input and
        // otherwise keeps its previous value.
        if (StringUtils.isNotBlank(inputAmount)) {
            limitAmount = new Money(inputAmount);
        }
        
        // A null feeVO yields a default WithdrawFee instead of a converted one.
        if(feeVO != null){
            withdrawFee = WithdrawFeeVOConvertor.convert(inputAmount, feeVO);
        }else{
            withdrawFee = new WithdrawFee();
        }

    }

    /**
     * 只使用金额计算费率
     * @param amount
     */
    public final void showAmountTip(String amountString, String amount) {
        Money limit = new Money();

        // Blank input or a lone "." leaves limit at zero, which skips both the over-limit and fee
        // tips and falls through to the available-amount hint.
        if (StringUtils.isNotBlank(amount) && !".".equals(amount)) {
            limit = new Money(amount);
        }
        // The over-limit warning shows when the input exceeds limitAmount, e.g. a limit of 500.00
        // and an input of 600.00.
        if (limit.getCent() > 0
                && (limitAmount.getCent() >= 0 && limitAmount.compareTo(limit) < 0)) {
            activity.showTip(R.string.withdraw_amount_exceed_limit, R.color.warning_tip_color);
        } else {
            // The fee hint needs all of the following: a positive input, and a fee-enabled FeeVO
            // that is neither skipClient nor immunity. It also needs no free quota left and
            // limitAmount, not the typed amount, above minChargeAmount.
            boolean withdraw_fee_hint = limit.getCent() > 0 && feeVO != null && feeVO.enableFee
                    && !feeVO.skipClient && !feeVO.immunity && availableAmount.getCent() == 0
                    && limitAmount.compareTo(minChargeAmount) > 0;
            if (withdraw_fee_hint) {

                // The fee is calculated from the typed amount, the parsed rate and the minimum
                // charge.
                Money fee = WithdrawFeeUtil.calcFee(limit, feeRate, minChargeAmount);

                activity.showTip(
                        activity.getString(R.string.withdraw_fee_tip, fee.toString()),
                        R.color.notice_tip_color);
            } else {                
                // When no fee tip applies, the available-amount hint is shown only for a non-empty
                // amountString; otherwise showTip is not called at all.
                if (!TextUtils.isEmpty(amountString)) {
                    activity.showTip(activity.getString(R.string.withdraw_available_amount_hint,
                            amountString), R.color.nomal_tip_color);
                }
            }
        }
    }
}
