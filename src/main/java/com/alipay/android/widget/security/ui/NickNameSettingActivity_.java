/*
 * Generated subclass that supplies the threading and view binding that NickNameSettingActivity's
 * annotations ask for. saveNickname and queryNickname are sent to BackgroundExecutor, and
 * onNicknameQueried is posted to the UI thread. onCreate sets the layout, each setContentView
 * overload notifies onViewChanged, and that method binds the three views and then calls initViews.
 * A Throwable from background work goes to the default uncaught exception handler.
 */
package com.alipay.android.widget.security.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.securitybiz.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NickNameSettingActivity_
  extends NickNameSettingActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Returns at once and runs the parent body as a background task, so the save button's click
   * never blocks the UI thread.
   */
  @Override
  public final void saveNickname(final String nickname)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          NickNameSettingActivity_.super.saveNickname(nickname);
        }
        catch (Throwable e)
        {
          // Any Throwable, including the RpcException the parent rethrows, goes to the default
          // uncaught exception handler instead of leaving the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void queryNickname()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public void execute()
      {
        try
        {
          NickNameSettingActivity_.super.queryNickname();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onNicknameQueried()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        // Skipped while the activity is finishing, so setupInput never touches the views of a
        // closing screen.
        if (!NickNameSettingActivity_.this.isFinishing())
        {
          NickNameSettingActivity_.super.onNicknameQueried();
        }
      }
    }, 0L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The parent onCreate runs with this instance's notifier installed, and the previous one is
    // restored before the layout is set. setContentView then notifies through viewChangedNotifier_
    // directly.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.security_nicknamesetting);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // All three views are bound before initViews, which uses titleBar and may call setupInput on
    // the input box.
    this.nicknameInputBox = ((APInputBox)hasViews.findViewById(R.id.nicknamesetting_edittext));
    this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.nicknamesetting_titlebar));
    this.nicknameTextView = ((APTextView)hasViews.findViewById(R.id.nicknamesetting_textview));
    initViews();
  }

  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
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
