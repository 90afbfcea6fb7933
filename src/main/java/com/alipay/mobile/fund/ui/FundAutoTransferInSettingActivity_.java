/*
 * Subclass that runs in place of the setting activity and wires up its views. onCreate installs
 * its own notifier and then sets the layout, which fires onViewChanged. That binds twelve views by
 * id, attaches the confirm click listener and runs initViews. fillRuleSet, enableConfirm and
 * enableDateInput are re-posted to the main thread with delays of 0, 1000 and 2000 ms, so they can
 * be called from RPC threads and the delayed ones take effect later.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferInSettingActivity_ extends FundAutoTransferInSettingActivity implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that the setContentView overrides fire after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void fillRuleSet(final FundAutoTransferInApplyResult fundAutoTransferInApplyResult)
    {
        // Zero delay: the fill runs on the main thread as soon as it is scheduled there, whichever
        // thread delivered the result.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                FundAutoTransferInSettingActivity_.super.fillRuleSet(fundAutoTransferInApplyResult);
            }
        }
        , 0L);
    }

    @Override
    public final void enableConfirm()
    {
        // The 1000 ms delay matches the delay declared on the parent method, so the button is
        // enabled one second after the call.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                FundAutoTransferInSettingActivity_.super.enableConfirm();
            }
        }
        , 1000L);
    }

    @Override
    public final void enableDateInput()
    {
        // The date field becomes enabled two seconds after the call, on the main thread.
        UiThreadExecutor.runTask("", new Runnable()
        {
            public void run()
            {
                FundAutoTransferInSettingActivity_.super.enableDateInput();
            }
        }
        , 2000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Our notifier is active only during super.onCreate, so this activity registers with it;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so fields are bound and initViews runs at the
        // end of onCreate.
        setContentView(R.layout.fund_auto_transfer_in_setting);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Every field initViews uses is assigned before it runs; a missing id leaves that field
        // null.
        this.editTransferInMemo = ((APInputBox) hasViews.findViewById(R.id.editTransferInMemo));
        this.btnConfirm = ((Button) hasViews.findViewById(R.id.btnConfirm));
        this.editTransferAmount = ((APInputBox) hasViews.findViewById(R.id.editTransferAmount));
        this.titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        this.fragmentContainer = ((FrameLayout) hasViews.findViewById(R.id.fragmentContainer));
        this.transferInCardLimitTip = ((TextView) hasViews.findViewById(R.id.transferInCardLimitTip));
        this.editTransferDate = ((APInputBox) hasViews.findViewById(R.id.editTransferDate));
        this.checkBoxTextview = ((TextView) hasViews.findViewById(R.id.checkBoxTextview));
        this.autoTransferToCard = ((LinearLayout) hasViews.findViewById(R.id.autoTransferToCard));
        this.fundTransferInCardChoose = ((APMultiTextTableView) hasViews.findViewById(R.id.fundTransferInCardChoose));
        this.mainContainer = hasViews.findViewById(R.id.mainContainer);
        this.canTransferInServiceTip = ((TextView) hasViews.findViewById(R.id.canTransferInServiceTip));
        // Only the confirm button is checked for null; clicks go to ConfirmClickListener2, which
        // holds this activity.
        if (this.btnConfirm != null) {
            this.btnConfirm.setOnClickListener(new ConfirmClickListener2(this));
        }
        // Runs last, after all views are bound and the confirm listener is attached.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each overload notifies, so any later setContentView call binds the views again and
        // reruns initViews.
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
