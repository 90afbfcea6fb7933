/*
 * Watches how long the app stays in the background and may end the app if a sensor stays active
 * there. A USERLEAVEHINT broadcast stamps startTime, BROUGHT_TO_FOREGROUND clears it, and each
 * TIMER_AUTO_WAKEUP runs doCheckTask. After 30 minutes, three things are checked: another
 * package's activity is on top, a sensor listener flag or sensor thread is present, and
 * ENABLE_SENSOR_MONITOR is not "false". When all hold, it logs monitor events and calls exit on
 * the micro-application context. startTime is a field of this receiver object, so the three
 * broadcasts only work together when they reach the same instance.
 */
package com.alipay.mobile.base.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SensorMonitorReceiver
  extends BroadcastReceiver
{
  private static final String CONFIG_KEY = "ENABLE_SENSOR_MONITOR";
  private static final String SENSOR_THREAD_NAME = "android.hardware.SystemSensorManager$SensorThread";
  private static final String SENSOR_THREAD_NAME_ALT = "android.hardware.SensorManager$SensorThread";
  private static final String TAG = SensorMonitorReceiver.class.getSimpleName();
  /**
   * Zero means no background period is being timed. A positive value is the wall-clock millis at
   * the leave hint.
   */
  private long startTime;
  
    private void doCheckTask()
  {
    LoggerFactory.getTraceLogger().debug(TAG, "doCheckTask, startTime=" + this.startTime + ",flag=" + LoggerFactory.getLogContext().getContextParam("sensorRegister") + ",pid=" + android.os.Process.myPid());
    // When nothing is being timed, a wakeup does nothing.
    if (this.startTime > 0L)
    {
      // The timing stops when the app's own activity is on top or GET_TASKS is denied, since
      // isBackgroundRunning returns false in both cases.
      if (!isBackgroundRunning())
      {
        LoggerFactory.getTraceLogger().debug(TAG, "unregisterListener");
        this.startTime = 0L;
        return;
      }
      // 30 minutes is 1,800,000 ms. Before that, startTime is kept so a later wakeup can check
      // again.
      if (System.currentTimeMillis() - this.startTime >= TimeUnit.MINUTES.toMillis(30L))
      {
        if (("true".equals(LoggerFactory.getLogContext().getContextParam("sensorRegister"))) || (isSensorThreadRunning()))
        {
          // Clearing first means one background period triggers at most one exit attempt, even
          // when the config blocks the exit.
          this.startTime = 0L;
          MicroApplicationContext microAppCtx = AlipayApplication.getInstance().getMicroApplicationContext();
          ConfigService configService = (ConfigService)microAppCtx.findServiceByInterface(ConfigService.class.getName());
          if (configService != null)
          {
            String switchs = configService.getConfig(CONFIG_KEY);
            // A null config value counts as "false", so the exit needs the key to be set. "FALSE"
            // in any case blocks it, while "true" or any other text allows it.
            if (!"false".equalsIgnoreCase(switchs == null ? "false" : switchs))
            {
              LoggerFactory.getMonitorLogger().footprint(TAG, "kill process when SensorThreadRunning", null, null, null, null);
              LoggerFactory.getTraceLogger().debug(TAG, "kill process when SensorThreadRunning");
              LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "BACK_EXIT_APP", "10000001", null);
              microAppCtx.exit();
            }
          }
        }
      }
    }
  }
  
  /**
   * Returns true when the app is judged not in the foreground. That is the case when the top task
   * belongs to another package, when the task list is empty, or when an exception occurs. A denied
   * GET_TASKS permission returns false.
   */
  private boolean isBackgroundRunning()
  {
    try
    {
      Context context = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();
      if (ContextCompat.checkSelfPermission(context, "android.permission.GET_TASKS") == PackageManager.PERMISSION_DENIED)
      {
        LoggerFactory.getTraceLogger().error(TAG, "GET_TASKS PERMISSION_DENIED");
        return false;
      }
      ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      // Only the most recent task is asked for, and its top activity is compared by package name.
      List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
      if (!runningTaskInfos.isEmpty())
      {
        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        if (componentName.getPackageName().equals(context.getPackageName())) {
          return false;
        }
      }
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().error(TAG, localException);
    }
    return true;
  }
  
  private boolean isSensorThreadRunning()
  {
    // The threads are matched by a substring of their names against either sensor-thread class
    // name, and the first match ends the scan.
    Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
    if ((traces == null) || (traces.isEmpty())) {
      return false;
    }
    Iterator<Thread> iterator = traces.keySet().iterator();
    while (iterator.hasNext())
    {
      Thread thread = iterator.next();
      String threadName = thread.getName();
      if ((threadName != null) && ((threadName.contains(SENSOR_THREAD_NAME)) || (threadName.contains(SENSOR_THREAD_NAME_ALT))))
      {
        LoggerFactory.getTraceLogger().debug(TAG, "sensor thread:" + threadName);
        return true;
      }
    }
    return false;
  }
  
    @Override
    public void onReceive(Context context, Intent intent)
  {
    // A null intent is ignored.
    if (intent == null) {
      return;
    }
    // The first two actions are compared ignoring case; the timer action must match exactly.
    if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(intent.getAction()))
    {
      // A repeated leave hint overwrites the earlier time and restarts the 30 minutes.
      this.startTime = System.currentTimeMillis();
    }
    else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(intent.getAction()))
    {
      if (this.startTime > 0L)
      {
        LoggerFactory.getTraceLogger().debug(TAG, "resetTime:" + this.startTime);
        this.startTime = 0L;
      }
    }
    else if ("com.alipay.mobile.TIMER_AUTO_WAKEUP".equals(intent.getAction()))
    {
      try
      {
        // Exceptions from the check are logged, so a failure does not escape onReceive.
        doCheckTask();
      }
      catch (Exception e)
      {
        LoggerFactory.getTraceLogger().error(TAG, e);
      }
    }
  }
}
