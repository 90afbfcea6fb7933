/*
 * Runs RepayActivity's startTradeSuccessActivity on the UI thread, posting it with zero delay and
 * skipping it once the activity is finishing. onCreate swaps in this instance's notifier only for
 * the parent's onCreate. Unlike CcrIndexActivity_, it registers no listener and sets no layout
 * here. The setContentView overloads still fire the notifier after each layout change.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepayActivity_
  extends RepayActivity
  implements HasViews
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final void startTradeSuccessActivity()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        // The start is skipped if the activity is already closing when the task runs.
        if (!RepayActivity_.this.isFinishing()) {
          RepayActivity_.super.startTradeSuccessActivity();
        }
      }
    }, 0L);
  }
 
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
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
