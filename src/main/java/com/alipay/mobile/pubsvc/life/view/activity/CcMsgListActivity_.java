/*
 * Gives CcMsgListActivity its threading and view wiring. clearMessages and loadMessages are queued
 * on BackgroundExecutor and run the parent bodies there. onMessagesLoaded and onClearFinished are
 * posted to the UI thread and call the parent only while the activity is not finishing. onCreate
 * registers this activity with its own notifier, and each setContentView then notifies it, which
 * runs initViews.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CcMsgListActivity_ extends CcMsgListActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public final void onMessagesLoaded(final List<ChatMessage> paramList)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        // If the activity is finishing, the result is dropped, so the parent never updates the
        // views of a closing activity.
        if (!CcMsgListActivity_.this.isFinishing())
          CcMsgListActivity_.super.onMessagesLoaded(paramList);
      }
    }, 0L);
  }

  @Override
  public final void onClearFinished(final boolean paramBoolean)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!CcMsgListActivity_.this.isFinishing())
          CcMsgListActivity_.super.onClearFinished(paramBoolean);
      }
    }, 0L);
  }

  @Override
  public final void clearMessages()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          CcMsgListActivity_.super.clearMessages();
          return;
        }
        catch (Throwable localThrowable)
        {
          // A throwable from the parent body goes to the thread's default uncaught exception
          // handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void loadMessages()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          CcMsgListActivity_.super.loadMessages();
          return;
        }
        catch (Throwable localThrowable)
        {
          // Errors are routed the same way as in clearMessages.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The current global notifier is swapped out so the registration below goes into
    // viewChangedNotifier, and it is restored after super.onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // This runs after super.onCreate, so the presenter already exists; it triggers onViewChanged
    // and therefore initViews.
    setContentView(ResourceIds.layout.activity_cc_msg_list);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    initViews();
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Every overload notifies, so initViews runs again if the content view is replaced.
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewChangedNotifier.notifyViewChanged(this);
  }
}
