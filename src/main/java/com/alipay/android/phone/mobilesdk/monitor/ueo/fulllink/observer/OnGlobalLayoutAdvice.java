/*
 * Registers a listener that records the first layout pass of a page's view after the woven method
 * runs, then posts an OnGlobalLayoutRunnable. The runnable gets the app id, the class simple name
 * and the time of that pass. Fragment onViewCreated uses the fragment's own view. Any other
 * signature is treated as an activity call and uses the window's decor view. Each listener removes
 * itself on its first callback, so each hooked call yields at most one post.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.OnGlobalLayoutRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class OnGlobalLayoutAdvice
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

  public void onExecutionAfter(String signature, Object target, Object[] o)
  {
    try
    {
      String appTrackId = null;
      Activity activity = null;
      String simpleName = null;
      // The fragment branch also requires a BaseFragment target with an application, a non-empty
      // app id and a non-null view; otherwise nothing is registered.
      if ("void com.alipay.mobile.framework.app.fragment.BaseFragment.onViewCreated(View, Bundle)".equals(signature)) {
        if ((target instanceof BaseFragment)) {
          final BaseFragment fragment = (BaseFragment)target;
          FragmentApplication localFragmentApplication = fragment.getFragmentApplication();
          if (localFragmentApplication != null) {
            final String appId = localFragmentApplication.getAppId();
            if (!TextUtils.isEmpty(appId)) {
              final View view = fragment.getView();
              if (view != null) {
                final String fragmentName = fragment.getClass().getSimpleName();
                ViewTreeObserver localViewTreeObserver = view.getViewTreeObserver();
                // Adding a listener to an observer that is no longer alive throws
                // IllegalStateException, so registration is skipped in that case.
                if (localViewTreeObserver.isAlive()) {
                  localViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                      public final void onGlobalLayout() {
                        // The observer is fetched again from the view, because the one captured at
                        // registration may no longer be alive by the time layout happens.
                        ViewTreeObserver localViewTreeObserver = view.getViewTreeObserver();
                        if (localViewTreeObserver.isAlive()) {
                          // Removing the listener makes it fire once. If the observer is dead,
                          // removal is skipped, but the post below still happens.
                          localViewTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        // The timestamp is taken inside the callback, so it marks the layout pass
                        // itself rather than onViewCreated.
                        HandlerFactory.getInstance().handler.post(new OnGlobalLayoutRunnable(appId, fragmentName, SystemClock.elapsedRealtime()));
                      }
                    });
                }
              }
            }
          }
        }
      }
      else {
        // BaseFragmentActivity is tested before BaseActivity. A target that is neither leaves
        // activity null and returns early below.
        if ((target instanceof BaseFragmentActivity)) {
          activity = (BaseFragmentActivity)target;
          appTrackId = ((BaseFragmentActivity)activity).getAppTrackId();
          simpleName = activity.getClass().getSimpleName();
        }
        else if ((target instanceof BaseActivity)) {
          activity = (BaseActivity)target;
          appTrackId = ((BaseActivity)activity).getAppTrackId();
          simpleName = activity.getClass().getSimpleName();
        }

        if ((activity == null) || (TextUtils.isEmpty(appTrackId)) || (TextUtils.isEmpty(simpleName))) {
          return;
        }

        Window localWindow = activity.getWindow();
        // peekDecorView returns null rather than creating the decor view, so an activity whose
        // decor does not exist yet gets no listener.
        final View view = localWindow.peekDecorView();
        if (view != null) {
          ViewTreeObserver localViewTreeObserver = view.getViewTreeObserver();
          if (localViewTreeObserver.isAlive()) {
            // Copied into final locals so the anonymous listener can capture them.
            final String trackId = appTrackId;
            final String activityName = simpleName;
            localViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
              {
                public final void onGlobalLayout()
                {
                  ViewTreeObserver localViewTreeObserver = view.getViewTreeObserver();
                  if (localViewTreeObserver.isAlive())
                    localViewTreeObserver.removeOnGlobalLayoutListener(this);
                  // As in the fragment branch: one-shot removal, then a post timed at this layout
                  // pass.
                  HandlerFactory.getInstance().handler.post(new OnGlobalLayoutRunnable(trackId, activityName, SystemClock.elapsedRealtime()));
                }
              });
          }
        }
      }
    }
    catch (Throwable e)
    {
      // Any failure, such as getWindow returning null, is logged and not rethrown.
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
