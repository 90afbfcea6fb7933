package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrprod.biz.rpc.vo.response.GetRepaymentResultRespVO;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The repay result page as its annotations make it: the repay_result layout, its views bound and
 * then initView; the @UiThread methods run on the UI thread.
 */
public final class RepayResultActivity_ extends RepayResultActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(ResourceIds.LayoutIds.repay_result);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        titleBar = (APTitleBar) hasViews.findViewById(ResourceIds.ViewIds.title_name);
        resultLayout = (RelativeLayout) hasViews.findViewById(ResourceIds.ViewIds.repayment_result_layout);
        successImage = (APImageView) hasViews.findViewById(ResourceIds.ViewIds.repayment_success_image);
        successLayout = (APLinearLayout) hasViews.findViewById(ResourceIds.ViewIds.success_repayment_layout);
        failureMemoLayout = (APLinearLayout) hasViews.findViewById(ResourceIds.ViewIds.failure_memo_ll);
        failureMemoText = (APTextView) hasViews.findViewById(ResourceIds.ViewIds.failure_memo_tv);
        successText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_txt_success);
        bankInfoText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_bank_info);
        paymentText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_payment);
        delayTimeText = (APTextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_delay_time_tv);
        completeTimeText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_completeTime);
        tailCompleteLayout = (APLinearLayout) hasViews.findViewById(ResourceIds.ViewIds.repayment_result_tail_complete);
        completeText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_txt_result_complete);
        bankInfoCompleteText = (TextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_bank_info_complete);
        successDelayTimeText = (APTextView) hasViews.findViewById(ResourceIds.ViewIds.repayment_sucess_delay_time_tv);
        amountText = (AUTextView) hasViews.findViewById(ResourceIds.ViewIds.intime_repayment_amount);
        charge = (AUTextView) hasViews.findViewById(ResourceIds.ViewIds.intime_repayment_charge);
        resultImage = (APImageView) hasViews.findViewById(ResourceIds.ViewIds.repayment_result_image);
        recommendLayout = (ViewGroup) hasViews.findViewById(ResourceIds.ViewIds.recommend_layout);
        extensionLayout = (APFrameLayout) hasViews.findViewById(ResourceIds.ViewIds.suc_result_extension_layout);
        recommendTable = (APMultiTextTableView) hasViews.findViewById(ResourceIds.ViewIds.recommend_table);
        divideLine = (View) hasViews.findViewById(ResourceIds.ViewIds.divideLine);
        adBannerView = (APAdvertisementView) hasViews.findViewById(ResourceIds.ViewIds.adbannerview);
        initView();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    protected final void onQueryTradeResultSuccess(final GetRepaymentResultRespVO respVO) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RepayResultActivity_.super.onQueryTradeResultSuccess(respVO);
            }
        }, 0L);
    }

    @Override
    protected final void jump(final boolean isFromBtn) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RepayResultActivity_.super.jump(isFromBtn);
            }
        }, 0L);
    }
}
