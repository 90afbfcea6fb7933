/*
 * Extends the settings page with view binding and main-thread dispatch. onCreate swaps in this
 * instance's view-change notifier around super.onCreate, then setContentView inflates the layout
 * and fires onViewChanged. onViewChanged fetches the image service, binds every view field by id
 * and calls setUpViews. showToggleButton3 is rerouted onto the main thread, and
 * callSuperShowToggleButton3 reaches the base implementation from there.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferBalanceSettingActivity_
    extends FundAutoTransferBalanceSettingActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * This notifier collects the listeners registered while it is current, and its
     * notifyViewChanged reaches this page's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void showToggleButton3(boolean isChecked, String leftAmount, boolean submitToggleState) {
        // This returns at once, and the base method runs later on the main thread with delay 0 and
        // an empty task id. Callers therefore cannot rely on the views having changed when it
        // returns.
        UiThreadExecutor.runTask("", new BalanceSettingRunnable(this, isChecked, leftAmount, submitToggleState), 0L);
    }

    /** The page's own showToggleButton3, which the posted runnable runs on the main thread. */
    final void callSuperShowToggleButton3(boolean isChecked, String leftAmount, boolean submitToggleState) {
        super.showToggleButton3(isChecked, leftAmount, submitToggleState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while super.onCreate runs, then the previous one is
        // restored. setContentView comes after super.onCreate, so the RPC managers already exist
        // when setUpViews runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.fund_auto_transfer_balance_setting);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // setUpViews is called last, after every field is bound, because it dereferences those
        // views.
        imageService = MicroServiceUtil.getMicroService(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService.class);
        instLogo = ((ImageView) hasViews.findViewById(R.id.bottomInstLogo));
        balanceTipView = ((TextView) hasViews.findViewById(R.id.balanceTransferTip));
        instServiceDest = ((APTextView) hasViews.findViewById(R.id.bottomInstServiceDest));
        autoLink = ((TextView) hasViews.findViewById(R.id.fund_transfer_auto_link));
        leftAmountInput = ((APInputBox) hasViews.findViewById(R.id.fund_transfer_leftamount));
        autoSwitch = ((APRadioTableView) hasViews.findViewById(R.id.fund_transfer_autoswitch));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.action_bar));
        superTipView = ((TextView) hasViews.findViewById(R.id.fund_super_transfer_tip));
        confirmButton = ((Button) hasViews.findViewById(R.id.confirmBtn));
        warnText = ((TextView) hasViews.findViewById(R.id.fund_autoswitch_warn));
        setUpViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting content again rebinds the views and
        // reruns setUpViews, which registers the receiver and starts a runner again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
