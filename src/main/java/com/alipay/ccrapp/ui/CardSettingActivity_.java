/*
 * Subclass of CardSettingActivity that binds the card settings screen's views and moves two of its
 * methods onto other threads. While the parent's onCreate runs, this activity's own
 * OnViewChangedNotifier is made current with the activity registered on it. After that, the
 * card_setting layout is set, and each setContentView overload notifies onViewChanged, which fills
 * the view fields and then calls init. renderView is posted to the UI thread and saveConfigInfo
 * runs on a background executor; both delegate to the parent implementation.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.ui.view.CCRApRadioTableView;
import com.alipay.ccrapp.ui.view.CcrApTableViewWithProgress;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTableView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardSettingActivity_
  extends CardSettingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier that passes a content-view change to the listeners registered with it; this activity
   * registers itself on it during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public final void onCreate(Bundle paramBundle)
  {
    // replaceNotifier returns the notifier that was current before, so the next line attaches this
    // activity to its own notifier, and the old one is put back once the parent's onCreate has
    // run.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Called after the earlier notifier is restored; the setContentView override below fires
    // onViewChanged, so the view fields are assigned only from this point on.
    setContentView(ResourceIds.LayoutIds.card_setting);
  }

  public final void onViewChanged(HasViews paramHasViews)
  {
    this.paymentRemindDateView = ((CcrApTableViewWithProgress)paramHasViews.findViewById(ResourceIds.ViewIds.payment_remind_date));
    this.billQueryView = ((CCRApRadioTableView)paramHasViews.findViewById(ResourceIds.ViewIds.auto_query_bank_bill));
    this.cardHeaderView = ((BankCardHeaderView)paramHasViews.findViewById(ResourceIds.ViewIds.card_header));
    this.deleteButton = ((APButton)paramHasViews.findViewById(ResourceIds.ViewIds.delete));
    this.repaymentRecordView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.repayment_record));
    this.repaymentRemindView = ((CCRApRadioTableView)paramHasViews.findViewById(ResourceIds.ViewIds.repayment_remind));
    this.instalListView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.instal_list));
    this.cardRemarkView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.card_remark));
    this.mainBoxView = paramHasViews.findViewById(ResourceIds.ViewIds.main_box);
    this.autopayInfoView = ((APTableView)paramHasViews.findViewById(ResourceIds.ViewIds.autopay_info));
    // init runs only after every field above is assigned, so it may use any of them; a view
    // missing from the layout leaves its field null.
    init();
  }

  public final void renderView()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public final void run()
      {
        // A posted task that runs after the activity has started finishing is dropped, so views
        // that are being torn down are not touched.
        if (!CardSettingActivity_.this.isFinishing())
          CardSettingActivity_.super.renderView();
      }
    }, 0L);
  }

  public final void saveConfigInfo(final ConfigInfo paramConfigInfo)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public final void execute()
      {
        try
        {
          // Runs on a worker thread, so any view work in the parent's saveConfigInfo has to be
          // handed back to the UI thread.
          CardSettingActivity_.super.saveConfigInfo(paramConfigInfo);
        }
        catch (Throwable localThrowable)
        {
          // Passes any failure, with the worker thread, to the default uncaught-exception handler,
          // so it is not ended silently along with the task.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each overload notifies after the parent has set the view, so the lookups in onViewChanged
    // search the new hierarchy.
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
