/*
 * Subclass of RemindMessageListActivity that moves chosen calls onto the right thread and binds
 * the views. clearAllMessages, clearUnreadCount and refreshUserAccounts run the parent's version
 * as background tasks. applyReminds, onMessagesCleared and showOlderReminds post the parent's
 * version to the UI thread and skip it once the activity is finishing. onCreate registers this
 * activity with its own view-change notifier and then sets the remind_message_list layout, so each
 * setContentView call reaches onViewChanged, which looks up the list and title bar before
 * initActivity runs.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcardsdk.bizdata.model.card.RemindDataInfo;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemindMessageListActivity_
  extends RemindMessageListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its listener; notifyViewChanged on it calls onViewChanged with this
   * activity as the source of views.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final void applyReminds(final RemindDataInfo paramRemindDataInfo, final boolean paramBoolean)
  {
    // Posted to the UI thread with no delay; the finishing check stops reminds from being applied
    // to an activity that is closing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (RemindMessageListActivity_.this.isFinishing()) {
          return;
        }
        RemindMessageListActivity_.super.applyReminds(paramRemindDataInfo, paramBoolean);
      }
    }, 0L);
  }
  
  @Override
  public final void clearAllMessages()
  {
    // Runs the parent's work off the UI thread; anything thrown is passed to the default uncaught
    // exception handler of the worker thread instead of escaping the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          RemindMessageListActivity_.super.clearAllMessages();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void clearUnreadCount()
  {
    // Same background pattern as clearAllMessages, with the same error handling.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          RemindMessageListActivity_.super.clearUnreadCount();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Swaps in this activity's notifier so the registration below attaches to it, then restores
    // the previous notifier after super.onCreate so later registrations do not land here.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout after onCreate's setup triggers onViewChanged, so views are bound and
    // initActivity runs only after super.onCreate has finished.
    setContentView(ResourceIds.layout.remind_message_list);
  }
  
  @Override
  public final void onMessagesCleared()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (RemindMessageListActivity_.this.isFinishing()) {
          return;
        }
        RemindMessageListActivity_.super.onMessagesCleared();
      }
    }, 0L);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.listView = ((APListView)paramHasViews.findViewById(ResourceIds.id.remind_message_list));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.id.remind_message_title));
    // Runs after both fields are set, so initActivity can use listView and titleBar.
    initActivity();
  }
  
  @Override
  public final void refreshUserAccounts(final Object paramObject)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          RemindMessageListActivity_.super.refreshUserAccounts(paramObject);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Every setContentView variant notifies, so each new content view rebinds the two fields and
    // runs initActivity again.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void showOlderReminds(final RemindDataInfo paramRemindDataInfo)
  {
    // Same UI-thread pattern as applyReminds; nothing is shown once the activity is finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (RemindMessageListActivity_.this.isFinishing()) {
          return;
        }
        RemindMessageListActivity_.super.showOlderReminds(paramRemindDataInfo);
      }
    }, 0L);
  }
}
