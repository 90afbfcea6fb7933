/*
 * Base activity that keeps a paused flag, a PendingRunnableQueue that is run on every resume, and
 * a Handler. Event-bus registration and SPM page tracking are optional and are switched on by
 * overriding isRegisterToEventBus and getSpmPageId.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.misc.PendingRunnableQueue;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class CcrBaseActivity extends BaseActivity
{
  private PendingRunnableQueue runnableUpdater;
  protected boolean paused;
  protected Handler handler2;

  protected PendingRunnableQueue getRunnableUpdater()
  {
    return this.runnableUpdater;
  }

  /**
   * Null by default, which turns off every SpmTracker resume and pause call below; onPageDestroy
   * still runs in all cases.
   */
  protected String getSpmPageId()
  {
    return null;
  }

  /**
   * Return true to be registered on the event bus in onCreate and unregistered in onDestroy.
   */
  protected boolean isRegisterToEventBus()
  {
    return false;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.runnableUpdater = new PendingRunnableQueue();
    if (isRegisterToEventBus())
      EventBusManager.getInstance().register(this);
    // With a page id set, page resume is reported here and again in onResume when the activity
    // first starts.
    if (!TextUtils.isEmpty(getSpmPageId()))
      SpmTracker.onPageResume(this, getSpmPageId());
    // Bound to the looper of the thread that runs onCreate, which for an activity is the main
    // thread.
    this.handler2 = new Handler(Looper.myLooper());
  }

  protected void onDestroy()
  {
    if (isRegisterToEventBus())
      EventBusManager.getInstance().unregister(this);
    super.onDestroy();
    SpmTracker.onPageDestroy(this);
  }

  protected void onPause()
  {
    super.onPause();
    this.paused = true;
    if (!TextUtils.isEmpty(getSpmPageId()))
      SpmTracker.onPagePause(this, getSpmPageId(), "bankcard", null);
  }

  protected void onResume()
  {
    super.onResume();
    this.paused = false;
    // Queued work runs after the parent has resumed and paused has been cleared.
    if (this.runnableUpdater != null)
      this.runnableUpdater.runAll();
    if (!TextUtils.isEmpty(getSpmPageId()))
      SpmTracker.onPageResume(this, getSpmPageId());
  }
}
