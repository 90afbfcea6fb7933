/*
 * Routes the fortune module's logging to the framework loggers. It writes trace messages at four
 * levels, each tagged with a bracketed logger-and-class label. It also sends a monitor business
 * report and one fixed behaviour event.
 */
package com.alipay.android.fortune.service;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 日志记录
 */
public class ServiceLogger
{
  private static String wrapTag(String logger, String tag)
  {
    // For example, clz SecurityStorageUtils yields [FortuneServiceLogger,SecurityStorageUtils].
    return "[" + logger + "," + tag + "]";
  }

  public static void LogFinServiceEmpty()
  {
    // Every field is fixed, so each call logs an identical event carrying no caller data.
    Behavor behavor = new Behavor();
    behavor.setBehaviourPro("FORTUNEEVENT");
    behavor.setUserCaseID("UC-FORTUNEHOME_RPCResult");
    behavor.setAppID("20001688");
    behavor.setSeedID("FinService-Md5-Empty");
    behavor.setLoggerLevel(2);
    LoggerFactory.getBehavorLogger().event("event", behavor);
  }

  public static void bizReport(String subName, String failCode)
  {
	  // The fourth argument is always null here.
	  LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FORTUNECACHESERVICE", subName, failCode, null);
  }

  public static void debug(String clz, String message)
  {
    LoggerFactory.getTraceLogger().debug(wrapTag("FortuneServiceLogger", clz), message);
  }

  public static void error(String clz, String message)
  {
    LoggerFactory.getTraceLogger().error(wrapTag("FortuneServiceLogger", clz), message);
  }

  public static void error(String clz, Throwable throwable)
  {
    LoggerFactory.getTraceLogger().error(wrapTag("FortuneServiceLogger", clz), throwable);
  }

  public static void info(String clz, String message)
  {
    LoggerFactory.getTraceLogger().info(wrapTag("FortuneServiceLogger", clz), message);
  }

  public static void warn(String clz, String message)
  {
    LoggerFactory.getTraceLogger().warn(wrapTag("FortuneServiceLogger", clz), message);
  }
}
