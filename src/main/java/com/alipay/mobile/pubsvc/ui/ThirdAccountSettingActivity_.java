/*
 * Extends the third-account settings screen with view binding and thread routing. onCreate
 * registers this as view-change listener around super.onCreate, then sets the layout; every
 * setContentView override notifies the listener, and onViewChanged binds the title bar, remark and
 * name views, hooks up the remove button, then calls initViews. Removal goes click, confirm
 * dialog, progress dialog, then removeAccount on a background thread, while onRemoveResult is
 * moved onto the UI thread.
 */
package com.alipay.mobile.pubsvc.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThirdAccountSettingActivity_ extends ThirdAccountSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Belongs to this instance; onCreate makes it the current notifier only while super.onCreate
   * runs.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public final void onRemoveResult(PublicResult paramPublicResult)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public final void run() {
        // A result that comes in while the activity is finishing is dropped, so no UI work is done
        // on a closing screen.
        if (!ThirdAccountSettingActivity_.this.isFinishing())
          ThirdAccountSettingActivity_.super.onRemoveResult(paramPublicResult);
      }
    }
    , 0L);
  }

  public final void removeAccount()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      public final void execute() {
        try {
          ThirdAccountSettingActivity_.super.removeAccount();
          return;
        } catch (Throwable localThrowable) {
          // Failures go to the default uncaught-exception handler rather than ending silently
          // inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    }
    );
  }

  public final void onCreate(Bundle paramBundle)
  {
    // Swapping in this instance's notifier makes the register call below attach this listener to
    // it; the previous notifier is put back afterwards.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // The override below then fires onViewChanged, binding the fields from this layout.
    setContentView(ResourceIds.Layout2.pub_third_account_setting_layout);
  }

  public final void onViewChanged(HasViews paramHasViews)
  {
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.Id.titlebar));
    this.remarkNameView = ((APTableView)paramHasViews.findViewById(ResourceIds.Id.pub_set_remark_name));
    this.nameView = ((TextView)paramHasViews.findViewById(ResourceIds.Id.pub_third_account_name));
    View localView = paramHasViews.findViewById(ResourceIds.Id.pub_remove_third_account);
    // If the layout has no remove button, no click handler is set.
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView) {
            ThirdAccountSettingActivity activity = ThirdAccountSettingActivity_.this;
            UserIdUtil.showConfirmDialog(
            activity,
            activity.getString(ResourceIds.StringRes2.pub_remove_thirdaccount_confirm),
            activity.getString(ResourceIds.StringRes2.delete),
            activity.getString(ResourceIds.StringRes2.cancel),
            new APNoticePopDialog.OnClickPositiveListener() {
                public final void onClick() {
                    // removeAccount closes the progress dialog when its result comes.
                    activity.showProgressDialog("");
                    activity.removeAccount();
                }
            },
            null
            );
        }
      });
    // Runs after the fields above are bound, so initViews can use them.
    initViews();
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView) {
    super.setContentView(paramView);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
    super.setContentView(paramView, paramLayoutParams);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
}
