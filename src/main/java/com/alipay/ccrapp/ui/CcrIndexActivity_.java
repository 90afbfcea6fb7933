/*
 * Binds views and moves two methods onto the right thread for CcrIndexActivity. onCreate installs
 * this instance's notifier, registers the activity as its listener, runs the parent's onCreate,
 * restores the previous notifier and then sets the layout. Every setContentView overload fires the
 * notifier, which calls onViewChanged to bind titleBar and run init. refreshCardList is posted to
 * the main thread and skipped once the activity is finishing, while saveConfigToCache runs as a
 * background task.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardListRespVO;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CcrIndexActivity_
  extends CcrIndexActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // replaceNotifier returns the notifier that was current, so it can be put back after
    // super.onCreate; the registration in between lands on this activity's own notifier.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(ResourceIds.LayoutIds.ccr_activity_index);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_repayment_index_title));
    init();
  }

@Override
public final void refreshCardList(final GetCreditCardListRespVO paramGetCreditCardListRespVO)
{
    // A zero delay posts the parent's refresh to the UI thread, and the isFinishing check drops it
    // if the activity is closing by then.
    UiThreadExecutor.runTask("", new Runnable()
    {
         @Override
         public final void run()
{
if (!CcrIndexActivity_.this.isFinishing())
{
      CcrIndexActivity_.super.refreshCardList(paramGetCreditCardListRespVO);
}
}
}
    , 0L);
  }

@Override
public final void saveConfigToCache(final GetCreditCardListRespVO paramGetCreditCardListRespVO)
{
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
{
@Override
public final void execute()
{
try
{
CcrIndexActivity_.super.saveConfigToCache(paramGetCreditCardListRespVO);
return;
}
catch (Throwable localThrowable)
{
// A failure in the background task is handed to the thread's default handler instead of ending the
// task silently.
Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
}
   }
}
);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after each layout change binds titleBar again and runs init again.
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
