/*
 * Subclass of TFToCardConfirmActivity that sets the tf_to_card_confirm layout, binds ten views
 * into the parent's fields, and then calls initViews. submitTransfer is moved onto the background
 * executor. handleCreateResult is posted back to the UI thread, which lets the parent's background
 * work deliver its result without touching views off the main thread. onCreate swaps in this
 * instance's notifier around super.onCreate and registers itself as a listener. The setContentView
 * call that follows then triggers onViewChanged.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.transferapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFToCardConfirmActivity_ extends TFToCardConfirmActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void handleCreateResult(final boolean successed) {
    // With no delay, the result is posted to the UI thread. A result that arrives after the
    // activity has started finishing is dropped.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          TFToCardConfirmActivity_.super.handleCreateResult(successed);
        }
      }
    }, 0);
  }

  @Override
  public final void submitTransfer() {
    // The parent's submitTransfer runs on a background thread. Anything it throws goes to the
    // default uncaught handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          TFToCardConfirmActivity_.super.submitTransfer();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The swap must come before super.onCreate and the restore after it, so that only this
    // activity's setup uses this notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This runs after super.onCreate, so views are bound and initViews is called once the parent's
    // onCreate has returned.
    setContentView(R.layout.tf_to_card_confirm);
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
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // Several ids differ from their field names: leadingInfo2 feeds leadingInfoItem, leadingInfo1
    // feeds leadingInfoText, and conform_transfer_fee feeds transferFeeText. Keep these pairings
    // when editing the layout.
    payOkButton = (AUButton) hasViews.findViewById(R.id.payOk);
    transferAmount = (APTextView) hasViews.findViewById(R.id.transferAmount);
    leadingInfoItem = (AUSingleTitleListItem) hasViews.findViewById(R.id.leadingInfo2);
    noteInput = (APInputBox) hasViews.findViewById(R.id.noteInput);
    leadingInfoText = (AUTextView) hasViews.findViewById(R.id.leadingInfo1);
    bankIcon = (APImageView) hasViews.findViewById(R.id.bankIcon);
    receiveCardHoldName = (APTextView) hasViews.findViewById(R.id.receiveCardHoldName);
    receiveTime = (APTextView) hasViews.findViewById(R.id.receiveTime);
    bankName = (APTextView) hasViews.findViewById(R.id.bankName);
    transferFeeText = (APTextView) hasViews.findViewById(R.id.conform_transfer_fee);
    // initViews runs after all ten fields are assigned.
    initViews();
  }
}
