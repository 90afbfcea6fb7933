/*
 * Handles the confirm button of the MZ_T1 push dialog. If the Meizu power activity resolves, it
 * builds a launch intent and sends the startActivity call through AliAspectCenter as an AspectJ
 * join point, then ends the app process. The static join point is made once, when the class loads.
 * Each click makes a dynamic join point and a MeizuPowerAroundClosure whose run does the launch.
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

public final class MeizuPowerClickListener
  implements View.OnClickListener
{
  /**
   * Describes the Context.startActivity(Intent) call. The static initializer sets it before any
   * click can read it.
   */
  private static JoinPoint.StaticPart joinPoint = null;

  static
  {
    initJoinPoints();
  }

  MeizuPowerClickListener()
  {
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("PushWhitelistSetting.java", MeizuPowerClickListener.class);
    joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 127);
  }

  /**
   * This is the only place the launch happens. It is reached through MeizuPowerAroundClosure.run,
   * and the listener and join point arguments are not used here.
   */
  static final void startActivityAroundBody(MeizuPowerClickListener meizuPowerClickListener, Context context, Intent intent, JoinPoint joinPoint)
  {
    context.startActivity(intent);
  }

  public final void onClick(View view)
  {
    // Checks again at click time, using the clicked view's context. If nothing resolves, the click
    // does nothing.
    if (!PushWhitelistSetting.isIntentAvailable(view.getContext(), "com.meizu.power.POWER_UI_MAIN"))
      return;
    try
    {
        LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "MZ_T1 goto setting");
        Intent intent = new Intent("com.meizu.power.POWER_UI_MAIN");
        intent.addFlags(268435456);
        Context context = view.getContext();
        JoinPoint point = Factory.makeJP(joinPoint, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // The array order (listener, context, intent, join point) must match what
        // MeizuPowerAroundClosure.run unpacks.
        MeizuPowerAroundClosure closure = new MeizuPowerAroundClosure(new Object[] { this, context, intent, point });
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
        LoggerFactory.getTraceLogger().info("PushWhitelistSetting", "MZ_T1 goto setting error = " + message);
    }
  }
}
