/*
 * Subclass of SelectedFriendListActivity that runs loadAccounts as a background task, posts
 * showAccounts and showEmptyState to the UI thread, and binds views. A background failure goes to
 * the default uncaught exception handler; UI-thread tasks are skipped once the activity is
 * finishing. onCreate attaches this activity to its own view-change notifier, then sets the
 * option_user_list layout, whose notification binds listView and titleBar and calls init.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectedFriendListActivity_
  extends SelectedFriendListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its listener so notifyViewChanged leads to onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final void loadAccounts()
  {
    // The contact query in the parent runs here, off the UI thread; anything thrown goes to the
    // default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          SelectedFriendListActivity_.super.loadAccounts();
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
    // Swaps in this activity's notifier for the registration and super.onCreate, then restores the
    // previous one.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout here triggers onViewChanged, so init runs once super.onCreate has
    // finished.
    setContentView(ResourceIds.layout.option_user_list);
  }
  
  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.listView = ((APListView)paramHasViews.findViewById(ResourceIds.id.option_user_list));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.id.option_user_title));
    // Runs after both views are found, since init uses titleBar and listView straight away.
    init();
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each setContentView variant notifies, so a new content view rebinds the views and runs init
    // again.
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
  public final void showAccounts(final Map<String, ContactAccount> paramMap)
  {
    // Posted with no delay; if the activity is finishing, the loaded accounts are dropped and the
    // list is not filled.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (SelectedFriendListActivity_.this.isFinishing()) {
          return;
        }
        SelectedFriendListActivity_.super.showAccounts(paramMap);
      }
    }, 0L);
  }
  
  @Override
  public final void showEmptyState()
  {
    // Same UI-thread pattern as showAccounts; a finishing activity skips dismissing the dialog.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (SelectedFriendListActivity_.this.isFinishing()) {
          return;
        }
        SelectedFriendListActivity_.super.showEmptyState();
      }
    }, 0L);
  }
}
