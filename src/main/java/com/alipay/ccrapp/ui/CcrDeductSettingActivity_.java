/*
 * Subclass that binds the automatic-deduction settings screen and moves two of its operations onto
 * other threads. During the parent's onCreate, its own OnViewChangedNotifier is current with this
 * activity registered on it. After that, the ccr_deduct_set layout is set, and each setContentView
 * overload calls onViewChanged, which fills the view fields and calls init. processContractPay
 * runs the parent method on a background executor. processDeductInfo posts the parent method, with
 * the response object captured, to the UI thread and skips it once the activity is finishing.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.rpc.vo.response.GetAutoDeductInfoRespVO;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CcrDeductSettingActivity_
  extends CcrDeductSettingActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public final void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Runs after super.onCreate, so the parent's setup comes before view binding; the view fields
    // are assigned only through onViewChanged.
    setContentView(ResourceIds.LayoutIds.ccr_deduct_set);
  }

  public final void onViewChanged(HasViews paramHasViews)
  {
    this.agreeLayout = ((APLinearLayout)paramHasViews.findViewById(ResourceIds.ViewIds.agree_layout));
    this.checkboxLinkText = ((TextView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_CheckboxWithLinkText));
    this.remindWayView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_SelectRemindywayTableView));
    this.scrollView = ((APScrollView)paramHasViews.findViewById(ResourceIds.ViewIds.cr_deduct_set_scrollview));
    this.confirmButton = ((Button)paramHasViews.findViewById(ResourceIds.ViewIds.confirm_btn));
    // deductScrollView and scrollView refer to the same view object, so code using either field
    // works on the same scroll view.
    this.deductScrollView = this.scrollView;
    this.cardHeader = ((BankCardHeaderView)paramHasViews.findViewById(ResourceIds.ViewIds.card_header));
    this.deductDatePrompt = ((APTextView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_deductdate_prompt));
    this.freeAmountTipContainer = ((LinearLayout)paramHasViews.findViewById(ResourceIds.ViewIds.free_amount_tip_container));
    this.agreeCheckBox = ((APCheckBox)paramHasViews.findViewById(ResourceIds.ViewIds.agree_checkbox));
    this.titleBar = ((APTitleBar)paramHasViews.findViewById(ResourceIds.ViewIds.title_name));
    this.newLinkText = ((TextView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_NewLinkText));
    this.cancelAutoPayButton = ((APButton)paramHasViews.findViewById(ResourceIds.ViewIds.cancel_auto_pay));
    this.contractPayDesc = ((APTextView)paramHasViews.findViewById(ResourceIds.ViewIds.contract_pay_desc));
    this.autoPayDateView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_AutopayDate));
    this.changeBindPhoneLink = ((APTextView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_change_bind_phone_link));
    this.freeAmountTipIcon = ((AUIconView)paramHasViews.findViewById(ResourceIds.ViewIds.free_amount_tip_icon));
    this.autoPayWayView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.ccr_SelectAutopaywayTableView));
    this.freeAmountTip = ((TextView)paramHasViews.findViewById(ResourceIds.ViewIds.free_amount_tip));
    // init runs only after every lookup above has finished; a view missing from the layout leaves
    // its field null.
    init();
  }

  public final void processContractPay()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public final void execute()
      {
        try
        {
          // Runs off the UI thread, so any view work in the parent's processContractPay has to be
          // handed back to the UI thread.
          CcrDeductSettingActivity_.super.processContractPay();
        }
        catch (Throwable localThrowable)
        {
          // Passes a failure, with the worker thread, to the default uncaught-exception handler,
          // so it is not dropped along with the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  /**
   * The response is captured by the posted Runnable, so this may be called from any thread; the
   * parent method runs later on the UI thread, not before this method returns.
   */
  public final void processDeductInfo(final GetAutoDeductInfoRespVO paramGetAutoDeductInfoRespVO)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public final void run()
      {
        // A response that arrives after the activity has started finishing is ignored, so no views
        // of a closing screen are updated.
        if (!CcrDeductSettingActivity_.this.isFinishing())
          CcrDeductSettingActivity_.super.processDeductInfo(paramGetAutoDeductInfoRespVO);
      }
    }, 0L);
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after the parent call makes onViewChanged look up views in the hierarchy that was
    // just set.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
