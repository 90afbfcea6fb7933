/*
 * Static wrappers that send messages to the platform trace logger at error, warn, info and debug
 * levels. Each tag is passed as tagPrefix, a comma and the caller's tag. The Cause variants append
 * stack trace text from stackTraceToString after ::, while the Throwable variants hand the
 * throwable to the logger as is.
 */
package com.alipay.mobile.phone.deviceauth.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * DA日志工具类，加前缀
 *
 */
public class DeviceLogCat {

    private static  String tagPrefix ="";

    /**
     * 将异常堆栈转换成日志内容
     */
    private static String stackTraceToString(Throwable exception) {
        // Returns an empty string for null or when building the text fails. When there is a cause,
        // only the cause chain is printed and not the outer exception. For A caused by B caused by
        // C, B's trace, which itself lists C, is written first, then C's.
        String str = "";
        if (exception == null) {
            return str;
        }
        try
        {
            StringWriter sw = new StringWriter(); //建立异常日志输出流对象
            PrintWriter pw = new PrintWriter(sw);
            Throwable cause = exception.getCause();
            if (cause == null)
            {//非内嵌的异常,直接将异常堆栈打印到输出流中
                exception.printStackTrace(pw);
            }
            while (cause != null) //打印内嵌的异常日志
            {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            str = sw.toString(); //得到异常堆栈的日志
        }
        catch(Throwable ex){}
        return str;
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tagPrefix + ","+tag, msg);
    }

    public static void errorWithCause(String tag, String info, Throwable exception){
        LoggerFactory.getTraceLogger().error(tagPrefix + ","+tag, info + "::" +stackTraceToString(exception));
    }
    
    public static void errorWithThrowable(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().error
        (tagPrefix + ","+tag, throwable);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tagPrefix + ","+tag, msg);
    }

    public static void warnWithCause(String tag, String info, Throwable exception){
        LoggerFactory.getTraceLogger().warn(tagPrefix + ","+tag, info + "::" +stackTraceToString(exception));
    }
    
    public static void warnWithThrowable(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().warn
        (tagPrefix + ","+tag, throwable);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tagPrefix + ","+tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tagPrefix + ","+tag, msg);
    }

}
