/*
 * Subclass of TFToAccountConfirmActivity that binds the layout's views into the parent's fields
 * and moves several parent methods onto the right thread. onCreate registers this object with its
 * own OnViewChangedNotifier, so the later setContentView call fires onViewChanged, which looks up
 * each view by id and then calls initViews. sendCreateRequest, saveMessageCard and submitTransfer
 * are queued on the AndroidAnnotations BackgroundExecutor. showRiskWarning and onVerifyNameResult
 * are posted to the UI thread. Each override returns at once and the parent's logic runs later.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.amount.AUAmountEditText;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountResp;
import com.alipay.mobileprod.biz.transfer.model.MessageCardInfo;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFToAccountConfirmActivity_
  extends TFToAccountConfirmActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Carries this activity's onViewChanged callback; every setContentView overload fires it after
   * the content changes.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public final void sendCreateRequest(CreateToAccountReq paramCreateToAccountReq)
  {
    // Returns immediately; the parent's request logic runs later on a BackgroundExecutor worker
    // thread, not on the caller's thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try {
          TFToAccountConfirmActivity_.super.sendCreateRequest(paramCreateToAccountReq);
        } catch (Throwable localThrowable) {
          // A throwable from the parent call goes to the default uncaught-exception handler on the
          // worker thread instead of propagating into the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void saveMessageCard(MessageCardInfo paramMessageCardInfo, String paramString)
  {
    // Same pattern as sendCreateRequest: the task captures the parameters, and the parent method
    // runs on a worker thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try {
          TFToAccountConfirmActivity_.super.saveMessageCard(paramMessageCardInfo, paramString);
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Swaps in this activity's notifier so the registration targets it, then restores the previous
    // notifier after super.onCreate. Registration must happen before setContentView, or
    // onViewChanged would never fire.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Inflating here triggers onViewChanged, so the view fields are non-null only after this line,
    // which runs after super.onCreate has finished.
    setContentView(R.layout.tf_to_account_confirm);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // Each field is looked up by id in the inflated layout, and a missing id leaves that field
    // null. initViews runs last, so every lookup has already been done when it executes.
    this.adView = ((AUTextView)paramHasViews.findViewById(R.id.to_account_adview));
    this.moneyInput = ((AUAmountEditText)paramHasViews.findViewById(R.id.tf_moneyInput));
    this.headImage = ((APRoundAngleImageView)paramHasViews.findViewById(R.id.tf_receiverHeadImg));
    this.friendTagIcon = ((APCircleImageView)paramHasViews.findViewById(R.id.tf_friendTagIcon));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.title_bar));
    this.memosHolder = ((AULinearLayout)paramHasViews.findViewById(R.id.memos_holder));
    this.contentScrollView = ((APScrollView)paramHasViews.findViewById(R.id.contentScrollView));
    this.remarkInput = ((APInputBox)paramHasViews.findViewById(R.id.remarkEdit));
    this.receiveAccountView = ((APTextView)paramHasViews.findViewById(R.id.tf_receiveAccountTextView));
    this.nextButton = ((AUButton)paramHasViews.findViewById(R.id.tf_nextBtn));
    this.receiveNameView = ((APTextView)paramHasViews.findViewById(R.id.tf_receiveNameTextView));
    initViews();
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Re-notifying here means that replacing the content rebinds all view fields and runs
    // initViews again.
    this.viewNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.viewNotifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.viewNotifier.notifyViewChanged(this);
  }

  @Override
  public final void showRiskWarning(CreateToAccountResp paramCreateToAccountResp)
  {
    // Posted to the UI thread with no delay, and dropped when the activity is already finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!TFToAccountConfirmActivity_.this.isFinishing()) {
          TFToAccountConfirmActivity_.super.showRiskWarning(paramCreateToAccountResp);
        }
      }
    }, 0L);
  }

  @Override
  public final void submitTransfer()
  {
    // Transfer submission also runs off the UI thread, and its exceptions go to the default
    // handler as above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try {
          TFToAccountConfirmActivity_.super.submitTransfer();
        } catch (Throwable localThrowable) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public final void onVerifyNameResult(String paramString1, int paramInt, String paramString2, boolean paramBoolean)
  {
    // Re-posts the name-verification result to the UI thread, whatever thread it arrives on, and
    // ignores it once the activity is finishing.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public final void run()
      {
        if (!TFToAccountConfirmActivity_.this.isFinishing()) {
          TFToAccountConfirmActivity_.super.onVerifyNameResult(paramString1, paramInt, paramString2, paramBoolean);
        }
      }
    }, 0L);
  }
}
