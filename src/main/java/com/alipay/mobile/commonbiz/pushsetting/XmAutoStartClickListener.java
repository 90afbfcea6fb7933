/*
 * Handles the confirm button of the XM_B1 push dialog. If the MIUI auto-start action resolves, it
 * builds an intent with the DEFAULT category and sends the startActivity call through
 * AliAspectCenter as an AspectJ join point, then ends the app process. The static join point is
 * made once, when the class loads. Each click makes a dynamic join point and an
 * XmAutoStartAroundClosure whose run does the launch.
 */
package com.alipay.mobile.commonbiz.pushsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.quinox.utils.MonitorLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class XmAutoStartClickListener
  implements View.OnClickListener
{
  /**
   * Describes the Context.startActivity(Intent) call. The static initializer sets it before any
   * click can read it.
   */
  private static JoinPoint.StaticPart joinPoint = null;
  /**
   * The context given when the dialog is built. It is used for both the availability check and the
   * launch, not the clicked view's context.
   */
  final Context context;

  static
  {
    initJoinPoints();
  }

  XmAutoStartClickListener(Context context)
  {
    this.context = context;
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("PushWhitelistSetting.java", XmAutoStartClickListener.class);
    joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 81);
  }

  /**
   * This is the only place the launch happens. It is reached through XmAutoStartAroundClosure.run,
   * and the listener and join point arguments are not used.
   */
  static final void startActivityAroundBody(XmAutoStartClickListener xmAutoStartClickListener, Context context, Intent intent, JoinPoint joinPoint)
  {
    context.startActivity(intent);
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent();
    if (!PushWhitelistSetting.isIntentAvailable(this.context, "miui.intent.action.OP_AUTO_START"))
    {
      // Reached when no activity resolves the action. Only a log line is written, and nothing is
      // launched.
      LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "miui.intent.action.OP_AUTO_START is available");
    }
    else
    {
      JoinPoint point;
      try
      {
        LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "XM_B1 goto setting");
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        point = Factory.makeJP(joinPoint, this, this.context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // The array order (listener, context, intent, join point) must match what
        // XmAutoStartAroundClosure.run unpacks.
        XmAutoStartAroundClosure closure = new XmAutoStartAroundClosure(new Object[] { this, this.context, intent, point });
        aspectCenter.doAspect(closure.linkClosureAndJoinPoint(4112));
        // Reached only if doAspect returns without throwing. Crash handling is notified, logs are
        // flushed, and then the process is killed.
        NativeCrashHandlerApi.onExit();
        MonitorLogger.flush(true);
        Process.killProcess(Process.myPid());
        System.exit(10);
      }
      catch (Exception e)
      {
        // Any exception from building or launching the intent arrives here before the kill steps.
        // The app keeps running, and only the message is logged.
        String message = e.getMessage();
        LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "XM_B1 goto setting error = " + message);
      }
    }
  }
}
