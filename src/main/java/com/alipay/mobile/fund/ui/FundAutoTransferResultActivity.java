/*
 * Queries the outcome of one automatic transfer rule and shows it on screen. After views are
 * bound, loadResult reads the rule id and direction from the intent and starts one RPC whose
 * callback object holds this activity. onTransferInResult and onTransferOutResult take the
 * activity explicitly, set the title and next-run text, then pick the single or the two-step
 * result view by how many entries came back. The chosen view then renders according to the last
 * status code. Page tracking marks create, resume and pause under one page id.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.fund.component.FundAutoTransferFlowResultView;
import com.alipay.mobile.fund.component.FundAutoTransferResultView;
import com.alipay.mobile.fund.manager.rpc.CommonRpcSubscriber;
import com.alipay.mobile.fund.manager.rpc.transferin.FundAutoTransferInQueryResultRpcRunnable;
import com.alipay.mobile.fund.manager.rpc.transferout.FundAutoTransferOutQueryResultRpcRunnable;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.AutoTransferResultInfo;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInQueryRuleResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutQueryRuleResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(resName = "fund_auto_transfer_result")
public class FundAutoTransferResultActivity extends FundBaseActivity {

    @ViewById
    TextView nextExecuteDayText;

    @ViewById
    FundAutoTransferResultView resultView ;

    @ViewById
    FundAutoTransferFlowResultView flowResultView;

    @ViewById
    APTitleBar titleBar;

    // Shows the queried transfer-in rule result: two entries as a flow, one entry as a single result
    static void onTransferInResult(FundAutoTransferResultActivity activity, MicroApplication application,
            FundAutoTransferInQueryRuleResult result) {
        // A null response is ignored entirely, including the exposure tracking below. A failed one
        // goes to the shared failure handler but is still tracked.
        if (result != null) {
            if (result.success) {
                activity.titleBar.setTitleText(result.memo);
                activity.nextExecuteDayText.setText(result.nextExecuteDayView);
                String lastStatus = result.lastStatus;
                // With three or more entries only the first two are shown. With none, only the
                // title and next-run text change.
                if (result.autoTransferResultInfos.size() > 1) {
                    activity.showFlowResult(lastStatus, result.autoTransferResultInfos);
                } else if (result.autoTransferResultInfos.size() == 1) {
                    activity.showSingleResult(lastStatus, result.autoTransferResultInfos);
                }
            } else {
                FundCommonUtil.handleFailedResult(result, application);
            }
            FundSpmTracker.expose("a124.b3601.c8305");
        }
    }

    // Shows the queried transfer-out rule result: two entries as a flow, one entry as a single result
    static void onTransferOutResult(FundAutoTransferResultActivity activity, MicroApplication application,
            FundAutoTransferOutQueryRuleResult result) {
        // Follows onTransferInResult step for step, differing only in the response type.
        if (result != null) {
            if (result.success) {
                activity.titleBar.setTitleText(result.memo);
                activity.nextExecuteDayText.setText(result.nextExecuteDayView);
                String lastStatus = result.lastStatus;
                if (result.autoTransferResultInfos.size() > 1) {
                    activity.showFlowResult(lastStatus, result.autoTransferResultInfos);
                } else if (result.autoTransferResultInfos.size() == 1) {
                    activity.showSingleResult(lastStatus, result.autoTransferResultInfos);
                }
            } else {
                FundCommonUtil.handleFailedResult(result, application);
            }
            FundSpmTracker.expose("a124.b3601.c8305");
        }
    }

    /**
     * Makes the single-result view visible before checking the status, so a status other than I,
     * A, T or F leaves it shown but not filled by any of these calls. That includes null, which
     * matches none of them. The comparisons are case-insensitive.
     */
    void showSingleResult(String status, List<AutoTransferResultInfo> results) {
        resultView.setVisibility(View.VISIBLE);
        // Reads index 0 unchecked; both result handlers call this only when the list holds exactly
        // one entry.
        AutoTransferResultInfo mainResult = results.get(0);

        if ("I".equalsIgnoreCase(status)) {
            resultView.showNormal(mainResult);
        }

        if ("A".equalsIgnoreCase(status)) {
            resultView.showProccess(mainResult);
        }

        if ("T".equalsIgnoreCase(status)) {
            resultView.showSuccess(mainResult);
        }

        if ("F".equalsIgnoreCase(status)) {
            resultView.showFail(mainResult);
        }
    }

    void showFlowResult(String status, List<AutoTransferResultInfo> results) {
        flowResultView.setVisibility(View.VISIBLE);
        AutoTransferResultInfo mainResult = results.get(0);
        AutoTransferResultInfo subResult = results.get(1);

        if ("I".equalsIgnoreCase(status)) {
            flowResultView.showNormal(mainResult, subResult);
        }

        if ("A".equalsIgnoreCase(status)) {
            flowResultView.showNormal(mainResult, subResult);
        }

        if ("T".equalsIgnoreCase(status)) {
            flowResultView.showSuccess(mainResult, subResult);
        }

        if ("F".equalsIgnoreCase(status)) {
            flowResultView.showFail(mainResult, subResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FundSpmTracker.onPageCreate("a124.b3601");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FundSpmTracker.onPageResume("a124.b3601");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundSpmTracker.onPagePause("a124.b3601");
    }

    @Override
    public void onBackPressed() {
        // Logged before super so the event is recorded before the activity finishes.
        FundLogAgent.logResultBack();
        super.onBackPressed();
    }

    /**
     * Runs once views are bound, because the response handlers write to titleBar,
     * nextExecuteDayText and the result views.
     */
    @AfterViews
    protected void loadResult() {
        String ruleId = getIntent().getStringExtra("ruleId");
        String type = getIntent().getStringExtra("type");

        // Any type other than transferOut or transferIn, including a missing extra, starts no
        // request, so no result is loaded.
        if ("transferOut".equals(type)) {
            FundAutoTransferOutQueryResultRpcRunnable runnable = new FundAutoTransferOutQueryResultRpcRunnable(ruleId);
            AutoTransferOutRuleCallback callback = new AutoTransferOutRuleCallback(this);
            RpcRunner<FundAutoTransferOutQueryRuleResult> rpcRunner = new RpcRunner<FundAutoTransferOutQueryRuleResult>(runnable,
                    new CommonRpcSubscriber<FundAutoTransferOutQueryRuleResult>(mApp, this, callback));
            // Starts the query. The response is handled by the callback passed to the subscriber,
            // which refers back to this activity.
            rpcRunner.start();

        } else if ("transferIn".equals(type)) {
            AutoTransferInRuleCallback callback = new AutoTransferInRuleCallback(this);
            FundAutoTransferInQueryResultRpcRunnable runnable = new FundAutoTransferInQueryResultRpcRunnable(ruleId);
            RpcRunner<FundAutoTransferInQueryRuleResult> rpcRunner = new RpcRunner<FundAutoTransferInQueryRuleResult>(runnable,
                    new CommonRpcSubscriber<FundAutoTransferInQueryRuleResult>(mApp, this, callback));
            rpcRunner.start();
        }
    }
}
