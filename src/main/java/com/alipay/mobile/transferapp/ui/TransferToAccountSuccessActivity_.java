/*
 * Subclass of the transfer-to-account success screen that binds its views. onCreate runs the
 * parent's onCreate while this instance's notifier is current, then sets the success layout. Every
 * setContentView override fires the notifier, which calls onViewChanged. onViewChanged looks up
 * five views into parent fields and then calls showSuccessInfo.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferToAccountSuccessActivity_ extends TransferToAccountSuccessActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier; it reaches this activity only because init_ registers the activity
   * while this notifier is current.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  private void init_(Bundle paramBundle)
  {
    // replaceNotifier makes this notifier current and returns the previous one. That lets the
    // registration and anything registered during super.onCreate attach here, and the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    init_(paramBundle);
    // The layout is set after init_ returns, so view binding and showSuccessInfo run only after
    // the parent's onCreate has finished.
    setContentView(R.layout.tf_to_account_success);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // All five fields are assigned before showSuccessInfo so it can use them. A wrong view type
    // throws ClassCastException.
    this.tipText = ((AUTextView)paramHasViews.findViewById(R.id.transfer_tip));
    this.amountText = ((APTextView)paramHasViews.findViewById(R.id.result_moneyTextView));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.titleName));
    this.nameText = ((APTextView)paramHasViews.findViewById(R.id.result_name));
    this.adBanner = ((APAdvertisementView)paramHasViews.findViewById(R.id.adbannerview));
    showSuccessInfo();
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // The notify comes after the parent has installed the view tree, so the findViewById calls in
    // onViewChanged can resolve. The same holds for the other two overloads.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
}
