/*
 * Builds a comma-separated device description beginning with "1.0" for a context. It gathers the
 * app version, locale, network type and an encoded device id. The id is read through the aspect
 * center, using DeviceIdClosure and a join point prepared once in the static initializer. A
 * reporting flag chooses a reduced form with empty system fields or a full form with OS release,
 * model, display and extra info.
 */
package com.welmerio.android.deviceinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.welmerio.android.util.common.WelmeRioUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class DeviceInfo2
{
  /**
   * Describes the getDeviceId call; the static initializer sets it before buildDeviceInfo can run.
   */
  private static JoinPoint.StaticPart deviceIdJoinPoint = null;

  public static String buildDeviceInfo(Context context)
  {
    StringBuffer stringbuffer = new StringBuffer("1.0");
    String s = WelmeRioUtils.getAppVersion(context);
    TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService("phone");
    // Without a telephony manager no string is built and null is returned.
    if (telephonymanager == null)
    {
      WelmeRioUtils.logDebug();
      return null;
    }
    Configuration configuration = context.getResources().getConfiguration();
    String s1 = "";
    // The locale stays empty when the configuration or its locale is missing.
    if (configuration != null && configuration.locale != null)
    {
      s1 = configuration.locale.toString();
    }
    String s2;
    try
    {
      // The join point has no this object and the telephony manager as target.
      JoinPoint joinpoint = Factory.makeJP(deviceIdJoinPoint, null, telephonymanager);

      // The device id is read through the aspect center, which wraps the TelephonyManager call.
      s2 = WelmeRioUtils.encodeId((String) AliAspectCenter.aspectOf().doAspect(new DeviceIdClosure(new Object[] { telephonymanager, joinpoint }).linkClosureAndJoinPoint(16)));
    }
    catch (SecurityException securityexception)
    {
      securityexception.printStackTrace();
      // A denied permission leaves the id field empty instead of failing the whole string.
      s2 = "";
    }
    String s3 = WelmeRioUtils.getNetworkType(context);
    // Reduced form is "1.0", four empty fields, then network, id and version with a trailing
    // comma; network "WIFI", id "X" and version "2.1" give "1.0,,,,,WIFI,X,2.1,".
    if (!WelmeRioUtils.isFullReportEnabled(context)) {
      stringbuffer.append(",").append(",").append(",").append(",").append(",")
        .append(s3).append(",").append(s2).append(",").append(s).append(",");
      WelmeRioUtils.logDebug();
    } else {
      // Full form fills the same positions, e.g. release "9", locale "en_US", model "M", display
      // "D", extra "E" give "1.0,Android9,en_US,M,D,WIFI,X,2.1,E".
      stringbuffer.append(",")
        .append((new StringBuilder("Android")).append(android.os.Build.VERSION.RELEASE).toString()).append(",").append(s1).append(",")
        .append(android.os.Build.MODEL).append(",").append(android.os.Build.DISPLAY).append(",").append(s3).append(",")
        .append(s2).append(",").append(s).append(",").append(WelmeRioUtils.getExtraInfo(context));
      WelmeRioUtils.logDebug();
    }
    return stringbuffer.toString();
  }

  static final String readDeviceId(TelephonyManager telephonymanager, JoinPoint joinpoint)
  {
    // Called by DeviceIdClosure.run to do the actual read.
    return telephonymanager.getDeviceId();
  }

  private static void initJoinPoints() {
	// Records a method-call join point for TelephonyManager.getDeviceId returning String.
	Factory localFactory = new Factory("<Unknown>", DeviceInfo2.class);
	deviceIdJoinPoint = localFactory.makeSJP("method-call", localFactory.makeMethodSig("1", "getDeviceId", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 0);
  }

  static
  {
    // Runs once at class load so deviceIdJoinPoint is ready before buildDeviceInfo.
    initJoinPoints();
  }
}
