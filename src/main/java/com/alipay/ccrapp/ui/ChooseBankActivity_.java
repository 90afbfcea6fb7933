/*
 * Binds bankListView for ChooseBankActivity and moves its list updates onto the UI thread.
 * afterLoadFromServer and initListData each post the parent's method with zero delay and skip it
 * once the activity is finishing. Because the parent's afterLoadFromServer calls initListData, the
 * list update is queued on the UI thread a second time. onCreate swaps in this instance's notifier
 * around the parent's onCreate and then sets the layout, and each setContentView overload fires
 * the notifier, so onViewChanged binds the list and runs initListener.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrprod.biz.rpc.vo.response.GetBankEntryListRespVO;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseBankActivity_
  extends ChooseBankActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

@Override
public final void afterLoadFromServer(final GetBankEntryListRespVO paramGetBankEntryListRespVO)
{
    UiThreadExecutor.runTask("", new Runnable()
    {
         @Override
         public final void run()
{
// The RPC reply can arrive after the user has left, and the isFinishing check skips the update in
// that case.
if (!ChooseBankActivity_.this.isFinishing())
{
        ChooseBankActivity_.super.afterLoadFromServer(paramGetBankEntryListRespVO);
}
}
}
    , 0L);
  }

@Override
public final void initListData(final List<BankInfo> paramList)
{
    UiThreadExecutor.runTask("", new Runnable()
        {
             @Override
             public final void run()
    {
    if (!ChooseBankActivity_.this.isFinishing())
    {
          ChooseBankActivity_.super.initListData(paramList);
    }
    }
}
    , 0L);
  }

@Override
public final void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(ResourceIds.LayoutIds.ccr_bankaccountselect);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    // bankListView must be set before initListener runs, because initListener attaches the click
    // handler to it.
    this.bankListView = ((ListView)paramHasViews.findViewById(ResourceIds.ViewIds.bankAccountListView));
    initListener();
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Each layout change binds the list again and runs initListener again, which starts another
    // bank list request.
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
}
