/*
 * Subclass of NFCSettingActivity that binds its view and NFC service once the layout is set.
 * onCreate installs this instance's notifier around the parent onCreate and then sets the
 * nfc_setting layout. Every setContentView overload fires onViewChanged. That method looks up the
 * radio table, fetches the NFC service from the framework, runs setupToggle and attaches the
 * toggle click listener.
 */
package com.alipay.android.widget.security.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APToggleButton;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.NFCService;
import com.alipay.mobile.securitybiz.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NFCSettingActivity_
  extends NFCSettingActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in only for the parent onCreate and then restored, so the listener
    // registration goes to this instance's notifier and other code still sees the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.nfc_setting);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.nfcTableView = ((APRadioTableView)hasViews.findViewById(R.id.nfc));
    this.nfcService = ((NFCService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface("com.alipay.mobile.framework.service.NFCService"));
    // The toggle is captured before setupToggle runs, and that same button is handed to the click
    // listener.
    APToggleButton toggleButton = this.nfcTableView.getmToggleButton();
    setupToggle();
    this.nfcTableView.getmToggleButton().setOnClickListener(new NFCToggleClickListener(this, toggleButton));
  }

  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Each overload notifies after the parent has inflated or attached the view, so findViewById
    // in onViewChanged can find the table.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
}
