/*
 * After the woven method runs on a page object, resolves its app id. If that id is non-empty,
 * posts an OnStartRunnable with the id, the class simple name and the elapsed-realtime time. The
 * signature is ignored, so every bound join point is handled alike.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.OnStartRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class OnStartAdvice
  implements Advice
{
  public void onCallAfter(String signature, Object target, Object[] args)
  {
  }

  public Pair<Boolean, Object> onCallAround(String signature, Object target, Object[] args)
  {
    return null;
  }

  public void onCallBefore(String signature, Object target, Object[] args)
  {
  }

  public void onExecutionAfter(String s, Object target, Object[] o)
  {
    try
    {
      String appId = null;
      // BaseActivity, then BaseFragmentActivity, then BaseFragment. Any other target, or a
      // fragment without an application, leaves appId null, and nothing is posted.
      if ((target instanceof BaseActivity))
      {
        appId = ((BaseActivity)target).getAppTrackId();
      }
      else if ((target instanceof BaseFragmentActivity))
      {
        appId = ((BaseFragmentActivity)target).getAppTrackId();
      }
      else if ((target instanceof BaseFragment))
      {
        FragmentApplication app = ((BaseFragment)target).getFragmentApplication();
        if (app != null)
          appId = app.getAppId();
      }

      if (!TextUtils.isEmpty(appId))
      {
        // The time is captured before posting, so handler queue delay does not affect it.
        long onStartTime = SystemClock.elapsedRealtime();
        String clzName = target.getClass().getSimpleName();
        HandlerFactory.getInstance().handler.post(new OnStartRunnable(appId, clzName, onStartTime));
      }
    }
    catch (Throwable e)
    {
      // Errors are logged and swallowed so the page's lifecycle method is unaffected.
      LoggerFactory.getTraceLogger().error("UeoFullLink", e);
    }
  }

  public Pair<Boolean, Object> onExecutionAround(String signature, Object target, Object[] args)
  {
    return null;
  }

  public void onExecutionBefore(String signature, Object target, Object[] args)
  {
  }
}
