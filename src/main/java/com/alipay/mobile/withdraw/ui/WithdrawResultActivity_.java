/*
 * Binds the result screen's views and fills them from the launching intent. onCreate registers
 * this activity on its own notifier around super.onCreate, then sets the layout, whose
 * notification runs onViewChanged once the views exist. That method wires the bill link and the
 * title bar's complete button, and copies the transfer extras into the parent's fields. It then
 * draws the success icon and shows one of three panels chosen by toCardStatus.
 */
package com.alipay.mobile.withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.beehive.template.model.ResultStatus;
import com.alipay.mobile.beehive.template.view.ResultView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawResultActivity_ extends WithdrawResultActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // Same notifier swap as the other screens: register only while super.onCreate runs,
        // restore the previous notifier, then set the layout so that onViewChanged fires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.withdraw_result);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.successBox = hasViews.findViewById(R.id.successBox);
        this.contentLayout = hasViews.findViewById(R.id.contentLayout);
        this.flowResult = hasViews.findViewById(R.id.flowResult);
        this.bankInfo = (TextView) hasViews.findViewById(R.id.bankInfo);
        this.flowResultSplit = hasViews.findViewById(R.id.flowResultSplit);
        this.successImg = (APImageView) hasViews.findViewById(R.id.successImg);
        this.resultView = (ResultView) hasViews.findViewById(R.id.resultView);
        this.withdrawResultTitle = (TextView) hasViews.findViewById(R.id.withdrawResultTitle);
        this.gotoBill = hasViews.findViewById(R.id.gotoBill);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.titleBar);
        this.withdrawAmount = (TextView) hasViews.findViewById(R.id.withdrawAmount);
        this.arriveTime = (TextView) hasViews.findViewById(R.id.arriveTime);
        // gotoBill is the only view checked for null before use. Its listener routes taps to
        // openBillDetail, which ignores a blank transfer number.
        if (this.gotoBill != null) {
            this.gotoBill.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    WithdrawResultActivity_.this.openBillDetail();
                }
            });
        }
        SpmTracker.onPageCreate(this, "a210.b2146");
        this.titleBar.setTitleText(getString(R.string.withdraw_result_title));
        this.titleBar.setGenericButtonText(getString(R.string.complete));
        // The complete button and the back key both end in mApp.destroy(null): one through
        // CompleteClickListener and the other through onBackPressed.
        this.titleBar.setGenericButtonListener(new CompleteClickListener(this));
        this.titleBar.setGenericButtonVisiable(true);
        Intent intent = getIntent();
        // The extras must be read here, before the branch below, because the status and all the
        // displayed text come from them.
        this.transferNo = intent.getStringExtra("transferNo");
        this.toCardStatus = intent.getStringExtra("toCardStatus");
        this.progressMemo = intent.getStringExtra("progressMemo");
        this.gmtSuccessDes = intent.getStringExtra("gmtSuccessDes");
        this.receiveCardLastNo = intent.getStringExtra("receiveCardLastNo");
        this.transferAmount = intent.getStringExtra("transferAmount");
        // The checked icon is built at the resource's pixel size and set on successImg whatever
        // the status.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.default_result_success_largin_icon_size);
        AUIconDrawable drawable = new AUIconDrawable(this,
                new IconPaintBuilder(-15692055, dimensionPixelSize, com.alipay.mobile.antui.R.string.iconfont_checked));
        this.successImg.setImageDrawable(drawable);
        // contentLayout is made visible before branching, so it shows for every status.
        this.contentLayout.setVisibility(View.VISIBLE);
        // Example: status "SUCCESS" shows resultView, passing progressMemo and gmtSuccessDes.
        // "PAID" shows the flow panel, bill link and divider, and puts progressMemo,
        // receiveCardLastNo, transferAmount and gmtSuccessDes into the title, bank, amount and
        // arrival fields. Any other status, such as "FAILED", shows successBox.
        if (StringUtils.equals(this.toCardStatus, "SUCCESS")) {
            this.resultView.setVisibility(View.VISIBLE);
            this.resultView.setResult(ResultStatus.STATUS_SUCCESS, this.progressMemo, null, this.gmtSuccessDes);
        } else if (StringUtils.equals(this.toCardStatus, "PAID")) {
            this.flowResult.setVisibility(View.VISIBLE);
            this.gotoBill.setVisibility(View.VISIBLE);
            this.flowResultSplit.setVisibility(View.VISIBLE);
            this.withdrawResultTitle.setText(this.progressMemo);
            this.bankInfo.setText(this.receiveCardLastNo);
            this.withdrawAmount.setText(this.transferAmount);
            this.arriveTime.setText(this.gmtSuccessDes);
        } else {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.successBox.setVisibility(View.VISIBLE);
        }
    }
}
