/*
 * Handles the result of the auto transfer-out apply RPC for FundAutoTransferOutSettingActivity. On
 * success it passes the results to showApplyResult. On a failure with result code "16120", it
 * shows the main view and swaps the content layout for a no-card fragment, with arguments built
 * from the result. Every non-null failure result then has its description and view text blanked
 * before the base RpcSubscriber handles the failure.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.fund.util.FundConstant;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;

final class TransferOutSettingApplySubscriber extends RpcSubscriber<FundAutoTransferOutApplyResult> {
    final FundAutoTransferOutSettingActivity activity;

    TransferOutSettingApplySubscriber(FundAutoTransferOutSettingActivity activity, ActivityResponsable responsable) {
        super(responsable);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(FundAutoTransferOutApplyResult results) {
        super.onSuccess(results);
        activity.showApplyResult(results);
    }

    @Override
    protected final void onFail(FundAutoTransferOutApplyResult result) {
        FundAutoTransferOutSettingActivity activity = this.activity;
        // Only code "16120" switches to the no-card layout. Other failures and a null result go
        // straight to the blanking below.
        if (result != null && "16120".equals(result.resultCode)) {

            //显示主容器，并且加载没有银行卡的布局
            activity.mainView.setVisibility(View.VISIBLE);
            //防止强退
            if (!activity.isFinishing()) {
                // The fragment is created once and then reused whenever it already exists. It
                // receives a new argument bundle on each such failure.
                if (activity.noCardFragment == null) {
                    activity.noCardFragment = new FundTransferOutNoCardFragment_();
                }
                Bundle bundle = new Bundle();
                bundle.putString("source", "mfundAutoTransferOut");
                bundle.putString("bizId", "MOBILEWEALTH_MFUND_AUTO_TRANSFEROUT_SIGN_EXPRESS_CONFIG");
                // resultView is read before it is blanked below, so the fragment gets the server
                // text rather than "".
                bundle.putString(FundConstant.KEY_RESULT_VIEW, result.resultView);
                // The support-bank text is added only when both nested objects are present.
                if (result.fundAutoTransferRuleSetResult != null &&
                        result.fundAutoTransferRuleSetResult.bankCardListModel != null) {
                    bundle.putString(FundConstant.KEY_SUPPORT_BANK_VIEW, result.fundAutoTransferRuleSetResult
                            .bankCardListModel.supportBankView);
                }
                activity.noCardFragment.setArguments(bundle);
                try {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragmentContainer, activity.noCardFragment);
                    // This commit does not throw just because the activity's state was already
                    // saved.
                    fragmentTransaction.commitAllowingStateLoss();
                    activity.contentLayout.setVisibility(View.GONE);
                    //显示fragment容器
                    activity.fragmentContainer.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    // If the fragment swap still fails with IllegalStateException, the error is
                    // logged and the screen is closed.
                    LoggerFactory.getTraceLogger().warn("fund-auto-transfer-out", e);
                    activity.finish();
                }
            }
        }
        // This applies to every non-null failure, including the "16120" case above.
        if (result != null) {
            //展示空的
            result.resultDesc = "";
            result.resultView = "";
        }
        // The base class gets the blanked result, or null unchanged.
        super.onFail(result);
    }
}
