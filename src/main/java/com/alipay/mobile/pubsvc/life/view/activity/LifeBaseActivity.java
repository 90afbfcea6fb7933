/*
 * Asks the subclass for an optional presenter, binds this activity as its view before the
 * framework onCreate runs, and unbinds it in onDestroy. A null presenter skips both steps.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.BasePresenter2;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.BaseView;

public abstract class LifeBaseActivity extends BaseActivity
  implements BaseView
{
  protected BasePresenter2 presenter2;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    this.presenter2 = createPresenter();
    if (this.presenter2 != null)
      this.presenter2.setView(this);
    super.onCreate(paramBundle);
  }

  @Override
  protected void onDestroy()
  {
    if (this.presenter2 != null)
      this.presenter2.clearView();
    super.onDestroy();
  }

  protected abstract BasePresenter2 createPresenter();
}
