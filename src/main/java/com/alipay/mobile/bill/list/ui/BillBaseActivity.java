/*
 * Base activity for the bill screens. When a subclass returns a non-empty page id, it starts,
 * pauses, resumes and ends SPM page tracking along the activity lifecycle. It saves pendingState
 * as JSON when instance state is saved and puts the saved string back in restoredParam. It also
 * offers helpers to get RPC proxies, start activities and apps through the micro-application
 * context, and write behaviour logs.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;

public class BillBaseActivity extends BaseActivity {
  /**
   * Any object fastjson can serialize; it is written on save only when it is non-null.
   */
  Object pendingState;
  /**
   * The saved JSON string as it was stored, not parsed; it stays null when the bundle has no entry
   * under this class's key.
   */
  String restoredParam;

  private String getParamKey()
  {
    // The key uses the runtime class, so each subclass keeps its own entry;
    // BillDateSelectionActivity, for example, gets its full class name followed by param.
    return getClass().getName() + "param";
  }

  public final <T> T createRpcProxy(Class<T> paramClass)
  {
    return ((RpcService)this.mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(paramClass);
  }

  public final void startActivityForResultSafely(Intent paramIntent)
  {
    this.mMicroApplicationContext.startActivityForResult(this.mApp, paramIntent, -1);
  }

  public final void writeBehaviourLog(BehaviourIdEnum paramBehaviourIdEnum, String paramString1, String paramString2, String paramString3)
  {
    AlipayLogAgent.writeLog(this, paramBehaviourIdEnum, null, null, null, null, paramString1, paramString2, paramString3);
  }

  public final void startAppSafely(String paramString, Bundle paramBundle)
  {
    try
    {
      this.mMicroApplicationContext.startApp(this.mApp.getAppId(), paramString, paramBundle);
    }
    catch (AppLoadException localAppLoadException)
    {
      // Only AppLoadException is caught: the user sees the system-error toast and the stack trace
      // is logged, and any other exception propagates.
      toast(getResources().getString(R.string.bill_system_error_tip), 0);
      LoggerFactory.getTraceLogger().error("StackTrace", localAppLoadException);
    }
  }

  protected String getSpmPageId()
  {
    // Empty by default, which turns off every SpmTracker call in this class; subclasses return
    // their own page id.
    return "";
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The bundle is null on a fresh start, so it is checked first; onRestoreInstanceState later
    // reads the same key again.
    if (paramBundle != null && paramBundle.containsKey(getParamKey()))
      this.restoredParam = paramBundle.getString(getParamKey());
    String str = getSpmPageId();
    if (StringUtils.isNotEmpty(str))
      SpmTracker.onPageCreate(this, str);
  }

  @Override
  protected void onDestroy()
  {
    if (StringUtils.isNotEmpty(getSpmPageId()))
      SpmTracker.onPageDestroy(this);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back finishes the activity and consumes the event; any other key returns false without
    // calling super.
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      finish();
      return true;
    }
    return false;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    String str = getSpmPageId();
    if (StringUtils.isNotEmpty(str))
      SpmTracker.onPagePause(this, str, "BILL", null);
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    if (paramBundle.containsKey(getParamKey()))
      this.restoredParam = paramBundle.getString(getParamKey());
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    String str = getSpmPageId();
    if (StringUtils.isNotEmpty(str))
      SpmTracker.onPageResume(this, str);
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    if (this.pendingState != null)
      paramBundle.putString(getParamKey(), JSON.toJSONString(this.pendingState));
  }
}
