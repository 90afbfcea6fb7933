/*
 * Binds the auto transfer-out setting screen's views to the parent activity's fields once the
 * layout is set, and moves three UI-updating calls onto the main thread. onCreate makes
 * viewChangedNotifier_ the current notifier only while super.onCreate runs, registers this
 * activity as its listener, and then sets the layout. Each setContentView overload notifies that
 * notifier, which calls onViewChanged. onViewChanged looks up every view, wires the confirm button
 * to submit and finally calls initViews. The three overridden display methods post the parent's
 * implementation to the UI thread with fixed delays.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

public final class FundAutoTransferOutSettingActivity_ extends FundAutoTransferOutSettingActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Per-activity notifier; setContentView notifies this instance directly, so binding does not
     * depend on which notifier is current at that moment.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so any code running inside the
        // parent onCreate still sees every view field as null.
        setContentView(R.layout.fund_auto_transfer_out_setting);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mainView = hasViews.findViewById(R.id.mainContainer);
        protocolText = ((TextView) hasViews.findViewById(R.id.checkBoxTextview));
        dateText = ((TextView) hasViews.findViewById(R.id.canTransferOutServiceTip));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.autoTransferToCard));
        fragmentContainer = ((FrameLayout) hasViews.findViewById(R.id.fragmentContainer));
        amountInput = ((APInputBox) hasViews.findViewById(R.id.editTransferAmount));
        cardTableView = ((APMultiTextTableView) hasViews.findViewById(R.id.fundTransferOutCardChoose));
        memoInput = ((APInputBox) hasViews.findViewById(R.id.editTransferOutMemo));
        dateInput = ((APInputBox) hasViews.findViewById(R.id.editTransferDate));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        loadingBar = ((ProgressBar) hasViews.findViewById(R.id.loadProgress));
        confirmButton = ((Button) hasViews.findViewById(R.id.btnConfirm));
        // If the layout has no confirm button id, the button is null and gets no click handler.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @SuppressWarnings("all")
                public void onClick(View view) {
                    FundAutoTransferOutSettingActivity_.this.submit();
                }

            }
            );
        }
        // Called last so initViews can rely on all twelve fields above being assigned, though any
        // of them may be null if its id is absent from the layout.
        initViews();
    }

    @Override
    public void showArrivingDateHint(final String date) {
        // Callable from a background thread. The parent's method runs later on the UI thread with
        // no delay, so the hint is not yet shown when this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("all")
            public void run() {
                FundAutoTransferOutSettingActivity_.super.showArrivingDateHint(date);
            }

        }
        , 0);
    }

    @Override
    public void enableConfirmButton() {
        // The parent's method runs on the UI thread 1000 ms after this call, not immediately.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("all")
            public void run() {
                FundAutoTransferOutSettingActivity_.super.enableConfirmButton();
            }

        }
        , 1000);
    }

    @Override
    public void enableDateInput() {
        // Works like enableConfirmButton but with a 2000 ms delay. When both are called together,
        // the date input is enabled about a second after the button.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("all")
            public void run() {
                FundAutoTransferOutSettingActivity_.super.enableDateInput();
            }

        }
        , 2000);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

}
