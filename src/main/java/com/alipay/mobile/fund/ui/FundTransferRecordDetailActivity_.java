/*
 * Binds the parent record-detail activity's view fields whenever a layout is set, and starts the
 * detail RPC the first time they are bound. Each setContentView variant calls the parent and then
 * notifies the notifier, which calls back onViewChanged with this activity. onViewChanged looks up
 * the views by id. While initialized is false, it reads billNo from the intent and closes the
 * screen if that value is blank. Otherwise it sets up the title bar, hides the content and runs a
 * RecordDetailRpcOperation through RpcRunner.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.component.FundFlowView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferRecordDetailActivity_ extends FundTransferRecordDetailActivity implements HasViews,
        OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public FundTransferRecordDetailActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current so the registration below goes into it, and
        // the previous notifier is restored after super.onCreate. The layout is set only after
        // that, so this listener is in place when the notification fires.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fund_transfer_record_detail);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies after the parent sets the layout, so the view fields are looked
        // up again against whichever layout is now current.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleView = (TextView) hasViews.findViewById(R.id.title);
        this.currentTotalAmountView = (TextView) hasViews.findViewById(R.id.currentTotalAmount);
        this.contentLayout = hasViews.findViewById(R.id.contentLayout);
        this.flowView = (FundFlowView) hasViews.findViewById(R.id.flow);
        this.tipView = (TextView) hasViews.findViewById(R.id.tip);
        this.amountView = (TextView) hasViews.findViewById(R.id.amount);
        this.flowParentView = hasViews.findViewById(R.id.flowParent);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.titleBar);
        this.opTimeView = (TextView) hasViews.findViewById(R.id.opTime);
        // Setup and the RPC run only while the parent's initialized flag is false; when the flag
        // is set, later layout changes just rebind the views.
        if (!this.initialized) {
            Intent intent = getIntent();
            String billNo = intent.getStringExtra("billNo");
            // A missing or blank bill number closes the activity before any view setup or RPC
            // happens.
            if (StringUtils.isBlank(billNo)) {
                finish();
                return;
            }
            this.titleBar.setTitleText(getString(R.string.fund_transfer_record_detail));
            this.titleBar.setBackButtonListener(new BackButtonClickListener(this));
            // 8 is View.GONE, so the content layout takes no space.
            this.contentLayout.setVisibility(8);
            String filterCodition = intent.getStringExtra("filterCodition");
            String subTransCode = intent.getStringExtra("subTransCode");
            RecordDetailRpcCallback rpcCallback = new RecordDetailRpcCallback(this, this);
            RpcRunConfig rpcRunConfig = new RpcRunConfig();
            // The three extras are passed to start in this order; filterCodition and subTransCode
            // are null when the intent lacks them.
            new RpcRunner(rpcRunConfig, new RecordDetailRpcOperation((byte) 0), rpcCallback).start(billNo, filterCodition, subTransCode);
        }
    }
}
