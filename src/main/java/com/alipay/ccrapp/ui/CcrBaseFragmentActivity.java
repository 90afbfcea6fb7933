/*
 * Fragment-activity counterpart of the base activity: it keeps a paused flag, runs a
 * PendingRunnableQueue on each resume, and registers on the event bus only when
 * isRegisterToEventBus returns true.
 */
package com.alipay.ccrapp.ui;

import android.os.Bundle;

import com.alipay.ccrapp.misc.PendingRunnableQueue;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class CcrBaseFragmentActivity extends BaseFragmentActivity
{
  protected boolean paused;
  private PendingRunnableQueue runnableUpdater;

  protected PendingRunnableQueue getRunnableUpdater()
  {
    return this.runnableUpdater;
  }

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
  }

  protected void onDestroy()
  {
    // Unregisters before the parent's teardown, keeping the order the reverse of onCreate.
    if (isRegisterToEventBus())
      EventBusManager.getInstance().unregister(this);
    super.onDestroy();
  }

  protected void onPause()
  {
    super.onPause();
    this.paused = true;
  }

  protected void onResume()
  {
    super.onResume();
    this.paused = false;
    // A failure from a queued task is logged as a warning under the Ccr tag, so the rest of
    // onResume still completes and the activity keeps running.
    try
    {
      if (this.runnableUpdater != null)
        this.runnableUpdater.runAll();
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().warn("Ccr", localException);
    }
  }
}
