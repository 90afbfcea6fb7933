/*
 * Wraps GroupSettingActivity so that its callbacks run on the right thread and its views are bound
 * once a layout is set. The exit callbacks and runOnUi are each posted to the UI thread through
 * UiThreadExecutor, and are skipped if the activity is finishing by the time they run. saveConfig
 * is moved onto BackgroundExecutor instead. onCreate puts this instance's notifier in place around
 * super.onCreate and then sets the layout. Every setContentView override then fires the notifier,
 * which calls onViewChanged to look up the views, attach click listeners and call initViews.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.emotion.util.JumpUtil;
import com.alipay.mobile.group.R;
import com.alipay.mobilecommunity.common.service.rpc.resp.ExitCommunityResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSettingActivity_ extends GroupSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its only listener once onCreate registers it, and is fired by each
   * setContentView overload.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onExitFailed()
  {
    // Posted with an empty id and no delay. The finishing check is made when the task runs, not
    // when it is posted, so a callback that arrives while the activity is closing does not reach
    // the superclass handler.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!GroupSettingActivity_.this.isFinishing())
          GroupSettingActivity_.super.onExitFailed();
      }
    }
    , 0L);
  }

  @Override
  public final void onExitCommunityResult(final ExitCommunityResp resp)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!GroupSettingActivity_.this.isFinishing())
          GroupSettingActivity_.super.onExitCommunityResult(resp);
      }
    }
    , 0L);
  }

  @Override
  public final void runOnUi(final Runnable callback)
  {
    // runOnUi is itself rerouted, so the superclass version always starts on the UI thread, and
    // never runs once the activity is finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!GroupSettingActivity_.this.isFinishing())
          GroupSettingActivity_.super.runOnUi(callback);
      }
    }
    , 0L);
  }

  @Override
  public final void onExitRequested(final String communityId)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!GroupSettingActivity_.this.isFinishing())
          GroupSettingActivity_.super.onExitRequested(communityId);
      }
    }
    , 0L);
  }

  @Override
  public final void saveConfig(final String entName, final String entValue, final Runnable postRunnable)
  {
    // Runs the superclass saveConfig off the UI thread with an empty id, zero delay and an empty
    // serial. postRunnable is passed through unchanged, so whatever the superclass does with it
    // starts from the background thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          GroupSettingActivity_.super.saveConfig(entName, entValue, postRunnable);
        }
        catch (Throwable e)
        {
          // A failure is handed to the default uncaught-exception handler for the current thread
          // rather than being swallowed.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public final void onExitFinished(final String communityId)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!GroupSettingActivity_.this.isFinishing())
          GroupSettingActivity_.super.onExitFinished(communityId);
      }
    }
    , 0L);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The order matters here. Swapping in this notifier before registering makes this activity the
    // listener of its own notifier. Restoring the previous notifier afterwards leaves the static
    // slot as it was for other instances.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, so every field bound in onViewChanged is set
    // before onCreate returns.
    setContentView(R.layout.activity_group_setting);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // A missing id leaves the field null. Listeners below are attached only to views that were
    // found.
    this.introLayout = ((APLinearLayout)hasViews.findViewById(R.id.group_intro_ll));
    this.settingContainer = ((APLinearLayout)hasViews.findViewById(R.id.dynamic_setting_area));
    this.avatarView = ((APImageView)hasViews.findViewById(R.id.group_avatar));
    this.shortCutText = ((APTextView)hasViews.findViewById(R.id.short_cut));
    this.introText = ((APTextView)hasViews.findViewById(R.id.group_intro));
    this.nameText = ((APTextView)hasViews.findViewById(R.id.group_name));
    this.titleBar = ((APTitleBar)hasViews.findViewById(R.id.titlebar));
    this.guideLink = ((APTextView)hasViews.findViewById(R.id.group_guide_link));
    this.accountOwnerItem = ((AUSingleTitleListItem)hasViews.findViewById(R.id.account_owner));
    if (this.accountOwnerItem != null)
      this.accountOwnerItem.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          // communityId is read at click time, so a value assigned after binding is the one used.
          GroupSettingActivity activity = GroupSettingActivity_.this;
          try
          {
            // Appends the community id to a fixed link; a null id is appended as the text "null".
            // Any failure to jump is logged, not thrown out of the click.
            JumpUtil.startH5OrActivty("alipays://platformapi/startapp?appId=20000917&so=NO&appClearTop=false&startMultApp=YES&url=%2Fwww%2Fcircle%2Faccount_info.htm%3Fid%3D"
                + activity.communityId);
          }
          catch (Throwable e)
          {
            LogCatLog.e("GroupSettingActivity", e);
          }
        }
      });
    if (this.avatarView != null)
      this.avatarView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          GroupSettingActivity_.this.onAvatarClick();
        }
      });
    if (this.guideLink != null)
      this.guideLink.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          GroupSettingActivity_.onGuideLinkClick();
        }
      });
    // Runs after every field and listener is in place, and again on each later setContentView.
    initViews();
  }

  @Override
  public final void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // The notify comes after super.setContentView so that findViewById in onViewChanged sees the
    // new layout.
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams)
  {
    super.setContentView(view, layoutParams);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
}
