/*
 * Adds view binding and main-thread delivery on top of WithdrawActivity for the withdrawal entry
 * screen. onCreate swaps in its own notifier around super.onCreate and then sets the layout. That
 * fires onViewChanged, which binds the keyboard, amount field, card row, buttons and tips before
 * initView runs. The result and state callbacks (pre-withdraw, withdraw, error, loading and
 * delayed dismiss) each wrap the parent's method in a task for UiThreadExecutor, so callers on any
 * thread can report RPC results. A task does nothing if the activity is finishing by the time it
 * runs.
 */
package com.alipay.mobile.withdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.phone.wealth.banlance.R;
import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.keyboard.AUNumberKeyboardView;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.withdraw.rpc.result.PreWithdrawResp;
import com.alipay.withdraw.rpc.result.WithdrawResp;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawActivity_ extends WithdrawActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier right after super.onCreate limits registration to this
        // activity. The later setContentView then reaches onViewChanged through the local
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.withdraw_main);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // All views are bound before initView is called, so it can use these fields; an id missing
        // from the layout leaves its field null.
        this.keyboard = (AUNumberKeyboardView) hasViews.findViewById(R.id.keyboard);
        this.selectedBankCard = (APMultiTextTableView) hasViews.findViewById(R.id.selected_bank_card);
        this.titleBar = (AUTitleBar) hasViews.findViewById(R.id.titleBar);
        this.amountEditText = (AUAmountEditText) hasViews.findViewById(R.id.withdrawalsMoney);
        this.confirmBtn = (Button) hasViews.findViewById(R.id.confirm_btn);
        this.withdrawAll = (APTextView) hasViews.findViewById(R.id.withdrawAll);
        this.availableBalanceTip = (TextView) hasViews.findViewById(R.id.avaiBalanceTip);
        this.withdrawContent = hasViews.findViewById(R.id.withdraw_content);
        this.withdrawAmountTitle = (APTextView) hasViews.findViewById(R.id.withdrawAmountTitleView);
        initView();
    }

    @Override
    public final void showPreWithdraw(final PreWithdrawResp resp) {
        // Every callback here goes through the executor, even when already on the main thread,
        // with the response captured in a final local for the task.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.showPreWithdraw(resp);
                }
            }
        }, 0);
    }

    @Override
    public final void showWithdraw(final WithdrawResp resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.showWithdraw(resp);
                }
            }
        }, 0);
    }

    @Override
    public final void showError(final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    // showError is delivered the same way, so an error that arrives while the
                    // screen closes is dropped rather than shown on a finishing activity.
                    WithdrawActivity_.super.showError(errorMsg);
                }
            }
        }, 0);
    }

    @Override
    public final void dismissLoading() {
        // dismissLoading is deferred too, so the loading state lasts until the executor runs this
        // task.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.dismissLoading();
                }
            }
        }, 0);
    }

    @Override
    public final void updatePreWithdraw(final PreWithdrawResp resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.updatePreWithdraw(resp);
                }
            }
        }, 0);
    }

    @Override
    public final void updateWithdraw(final WithdrawResp resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.updateWithdraw(resp);
                }
            }
        }, 0);
    }

    @Override
    public final void dismissDelayed() {
        // This is the only callback posted with a delay: the parent's dismissDelayed runs 500 ms
        // later, and the finishing check is made at that later moment.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                if (!WithdrawActivity_.this.isFinishing()) {
                    WithdrawActivity_.super.dismissDelayed();
                }
            }
        }, 500);
    }
}
