/*
 * Subclass of TransferToCardFormActivity that binds the form's views and moves selected parent
 * methods onto specific threads. checkBankByNo, consultBizChannel, loadBankList, loadCardList,
 * queryBankInfo and both receiver-card validations are wrapped in BackgroundExecutor tasks, so a
 * call returns at once and the parent body runs later off the caller's thread. The rendering,
 * dialog, update and goToConfirm methods are posted to the UI thread and skipped if the activity
 * is finishing when they run. onCreate registers this activity for view-changed events, and each
 * setContentView fires them, so onViewChanged fills the view fields and calls initViews.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryBankInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoResp;
import com.alipay.mobileprod.biz.transfer.model.DialogVO;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferToCardFormActivity_ extends TransferToCardFormActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity; onCreate makes it current while registering, so view changes
   * are delivered to this instance.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Background wrapper: the parent's checkBankByNo runs inside a queued task rather than on the
   * calling thread.
   */
  @Override
  public final void checkBankByNo(final String paramString)
  {
    // The task is built with an empty id and serial and a zero delay.
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          // Uses super to call the parent body directly; calling this override again would only
          // queue another task.
          TransferToCardFormActivity_.super.checkBankByNo(paramString);
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable, including errors, is passed to the default uncaught-exception handler
          // for the current worker thread instead of being dropped inside the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    // Returns as soon as the task is queued; callers must not assume the bank check has finished
    // or that its results are set.
    BackgroundExecutor.execute(task);
  }

  /**
   * UI-thread wrapper: the parent's clearPayChannel is posted to the main thread.
   */
  @Override
  public final void clearPayChannel()
  {
    // Runnable posted for the UI thread; captured arguments in the sibling wrappers are read only
    // when it runs.
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        // If the activity started finishing between posting and running, the parent body is
        // skipped and nothing is updated.
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.clearPayChannel();
      }
    };
    // Posted with an empty id and zero delay.
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Same background pattern as checkBankByNo: the parent's consultBizChannel runs in a queued
   * task, and any Throwable goes to the default handler.
   */
  @Override
  public final void consultBizChannel()
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.consultBizChannel();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }

  /**
   * Posts the parent's fillFromSelectedCard to the UI thread, skipped if the activity is
   * finishing.
   */
  @Override
  public final void fillFromSelectedCard()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.fillFromSelectedCard();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * GoToConfirmPositiveListener and GoToConfirmNegativeListener both call this, so either button
   * posts the parent's goToConfirm to the UI thread unless the activity is finishing.
   */
  @Override
  public final void goToConfirm()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.goToConfirm();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Queues the parent's loadBankList as a background task; the call returns before the list is
   * loaded.
   */
  @Override
  public final void loadBankList()
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.loadBankList();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }

  /**
   * Queues the parent's loadCardList as a background task; the call returns before the list is
   * loaded.
   */
  @Override
  public final void loadCardList()
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.loadCardList();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }

  /**
   * CheckCardBinSubscriber.onSuccess calls this. The response is captured by reference and handed
   * to the parent on the UI thread, unless the activity is finishing by then.
   */
  @Override
  public final void onCheckCardBinResult(final CheckCardBinResp paramCheckCardBinResp)
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.onCheckCardBinResult(paramCheckCardBinResp);
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // The current notifier is swapped for this one and the activity is registered before
    // super.onCreate. The previous notifier is restored right after, so only registrations made in
    // this window attach here.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Setting the layout fires onViewChanged. Until this line the view fields bound there are
    // still unassigned, including during super.onCreate.
    setContentView(R.layout.tocard_form);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // Every view field is assigned before initViews is called, so initViews can read all of them.
    // A view whose type differs from its cast throws ClassCastException.
    this.receiveCardHolderText = ((APTextView)paramHasViews.findViewById(R.id.form_receiveCardHoldNmae));
    this.amountInput = ((APButtonInputBox)paramHasViews.findViewById(R.id.transfer_amount));
    this.receiveTimeLayout = ((APRelativeLayout)paramHasViews.findViewById(R.id.tf_receiveTimeTableLayout));
    this.receiveTimeLeftText = ((APTextView)paramHasViews.findViewById(R.id.tf_receiveTime_left_text));
    this.bankErrorTip = ((APTextView)paramHasViews.findViewById(R.id.form_bank_error_Tip));
    this.payChannelText = ((APTextView)paramHasViews.findViewById(R.id.tf_toCard_payChannel));
    this.receiveCardNumText = ((APTextView)paramHasViews.findViewById(R.id.form_receiveCardNum));
    this.bankNameTable = ((APTableView)paramHasViews.findViewById(R.id.bankName));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(R.id.title_name));
    this.limitMsg = ((APAutoResizeTextView)paramHasViews.findViewById(R.id.limit_msg));
    this.modifyChannelText = ((APTextView)paramHasViews.findViewById(R.id.tf_toCard_modifyChannel));
    this.holderNameInput = ((APButtonInputBox)paramHasViews.findViewById(R.id.hold_name));
    this.feeTable = ((APTableView)paramHasViews.findViewById(R.id.transfer_fee));
    this.receiveTimeRightText = ((APAutoResizeTextView)paramHasViews.findViewById(R.id.tf_receiveTime_right_text));
    this.bankIcon = ((APImageView)paramHasViews.findViewById(R.id.form_bankIcon));
    this.cardNumInput = ((APInputBox)paramHasViews.findViewById(R.id.tocard_cardNum));
    this.bankNameText = ((APTextView)paramHasViews.findViewById(R.id.form_bankName));
    this.nextButton = ((AUButton)paramHasViews.findViewById(R.id.btn_next));
    this.receiveTimeArrow = ((APImageView)paramHasViews.findViewById(R.id.tf_receiveTime_arrow));
    this.defaultLayout = ((APLinearLayout)paramHasViews.findViewById(R.id.tocardDefaultLayout));
    this.homeCardLayout = ((APLinearLayout)paramHasViews.findViewById(R.id.from_homeCardLayout));
    // initViews runs each time any setContentView overload is called, not only the first time.
    initViews();
  }

  /**
   * Queues the parent's queryBankInfo with the captured string as a background task; the result is
   * not ready when this returns.
   */
  @Override
  public final void queryBankInfo(final String paramString)
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.queryBankInfo(paramString);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }

  /**
   * Posts the parent's renderAccountPay to the UI thread, skipped if the activity is finishing.
   */
  @Override
  public final void renderAccountPay()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.renderAccountPay();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Posts the parent's renderAddCard to the UI thread, skipped if the activity is finishing.
   */
  @Override
  public final void renderAddCard()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.renderAddCard();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Posts the parent's renderBankPay to the UI thread, skipped if the activity is finishing.
   */
  @Override
  public final void renderBankPay()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.renderBankPay();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  @Override
  public final void setContentView(int paramInt)
  {
    // Notifies after the parent has set the content, so onViewChanged finds views in the new tree.
    // All three overloads follow this order.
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

  /**
   * The DialogVO is captured and passed to the parent's showDialog on the UI thread; nothing is
   * shown if the activity is finishing.
   */
  @Override
  public final void showDialog(final DialogVO paramDialogVO)
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.showDialog(paramDialogVO);
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Posts the parent's showFeeRate to the UI thread, skipped if the activity is finishing.
   */
  @Override
  public final void showFeeRate()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.showFeeRate();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * The bank name string is captured and applied by the parent on the UI thread.
   */
  @Override
  public final void updateBankName(final String paramString)
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.updateBankName(paramString);
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * The QueryBankInfoResp is captured and applied by the parent's updateBankNotice on the UI
   * thread, unless the activity is finishing.
   */
  @Override
  public final void updateBankNotice(final QueryBankInfoResp paramQueryBankInfoResp)
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.updateBankNotice(paramQueryBankInfoResp);
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Posts the parent's updateFeeView to the UI thread, skipped if the activity is finishing.
   */
  @Override
  public final void updateFeeView()
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.updateFeeView();
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * The QueryCardInfoResp is captured and the form is filled from it on the UI thread, unless the
   * activity is finishing.
   */
  @Override
  public final void updateFormFromCard(final QueryCardInfoResp paramQueryCardInfoResp)
  {
    Runnable runnable = new Runnable()
    {
      @Override
      public final void run()
      {
        if (TransferToCardFormActivity_.this.isFinishing())
          return;
        TransferToCardFormActivity_.super.updateFormFromCard(paramQueryCardInfoResp);
      }
    };
    UiThreadExecutor.runTask("", runnable, 0L);
  }

  /**
   * Queues the parent's validateReceiverCard as a background task; the call returns before
   * validation runs.
   */
  @Override
  public final void validateReceiverCard()
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.validateReceiverCard();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }

  /**
   * The inconsistent prompt's go-transfer button calls this. The parent's
   * validateReceiverCardContinuable then runs in a queued background task rather than in the click
   * handler.
   */
  @Override
  public final void validateReceiverCardContinuable()
  {
    BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0, "")
    {
      @Override
      public final void execute()
      {
        try
        {
          TransferToCardFormActivity_.super.validateReceiverCardContinuable();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    };
    BackgroundExecutor.execute(task);
  }
}
