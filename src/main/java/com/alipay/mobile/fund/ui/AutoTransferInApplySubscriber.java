/*
 * Handles the result of the auto transfer-in apply RPC for FundAutoTransferInSettingActivity. On
 * success the result goes to the activity's fillRuleSet. On a failure with result code "16121", it
 * shows the activity's main container, keeps the result on the activity and swaps the
 * transfer-to-card view for a no-card fragment whose arguments come from the result. Every
 * non-null failure result then has its description and view text blanked before the base
 * RpcSubscriber handles the failure. All UI state lives in activity fields that this class reads
 * and writes directly.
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
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;

final class AutoTransferInApplySubscriber extends RpcSubscriber<FundAutoTransferInApplyResult> {
    final FundAutoTransferInSettingActivity activity;

    AutoTransferInApplySubscriber(FundAutoTransferInSettingActivity activity, ActivityResponsable responsable) {
        super(responsable);
        this.activity = activity;
    }

    @Override
    protected final void onSuccess(FundAutoTransferInApplyResult result) {
        super.onSuccess(result);
        activity.fillRuleSet(result);
    }

    @Override
    protected final void onFail(FundAutoTransferInApplyResult result) {
        FundAutoTransferInSettingActivity activity = this.activity;
        // Only code "16121" switches to the no-card layout. Any other failure, or a null result,
        // skips straight to the blanking and base handling below.
        if (result != null && "16121".equals(result.resultCode)) {
            //显示主容器，并且加载没有银行卡的布局
            activity.mainContainer.setVisibility(View.VISIBLE);
            activity.applyResult = result;
            // This local points to the same object as result. It is not a copy, so the blanking
            // further down also changes it.
            final FundAutoTransferInApplyResult applyResultCopy = activity.applyResult;
            //防止强退
            if (!activity.isFinishing()) {
                // The fragment is reused only while it is not yet added; otherwise a new one is
                // created. Each such failure gives it a new arguments bundle.
                if (activity.noCardFragment == null || activity.noCardFragment.isAdded()) {
                    activity.noCardFragment = new FundTransferOutNoCardFragment_();
                }
                Bundle bundle = new Bundle();
                bundle.putString("source", "mfundAutoTransferIn");
                bundle.putString("bizId", "MOBILEWEALTH_MFUND_AUTO_TRANSFERIN_SIGN_EXPRESS_CONFIG");
                // resultView is read here, before it is set to "" further down, so the bundle
                // keeps the server text. Moving the blanking above this line would pass an empty
                // string to the fragment.
                bundle.putString(FundConstant.KEY_RESULT_VIEW, applyResultCopy.resultView);
                // The support-bank key is only put when both nested objects exist; otherwise the
                // bundle simply lacks it.
                if (applyResultCopy.fundAutoTransferRuleSetResult != null &&
                        applyResultCopy.fundAutoTransferRuleSetResult.bankCardListModel != null) {
                    bundle.putString(FundConstant.KEY_SUPPORT_BANK_VIEW,
                            applyResultCopy.fundAutoTransferRuleSetResult.bankCardListModel.supportBankView);
                }
                activity.noCardFragment.setArguments(bundle);
                try {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragmentContainer, activity.noCardFragment);
                    // commitAllowingStateLoss does not throw when the activity has already saved
                    // its state; the replace may then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    activity.autoTransferToCard.setVisibility(View.GONE);
                    activity.fragmentContainer.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    // If the transaction still throws IllegalStateException, the screen cannot
                    // show the no-card view, so the error is logged and the activity is closed.
                    LoggerFactory.getTraceLogger().warn("fund-auto-transfer-in", e);
                    activity.finish();
                }
            }
        }
        // This runs for every non-null failure, including the "16121" case handled above.
        if (result != null) {
            //展示空的
            result.resultDesc = "";
            result.resultView = "";
        }
        // The base class receives the blanked result, or null unchanged.
        super.onFail(result);
    }
}
