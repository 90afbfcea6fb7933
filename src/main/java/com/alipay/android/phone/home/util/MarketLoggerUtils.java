/*
 * Thin logging helpers for the app-market code that send messages to the trace logger under a
 * combined tag, plus one business report to the monitor logger. debug, info and both error
 * overloads add the fixed module name AppMarketLogger to the caller's tag through buildTag.
 * bizReport instead reports under the fixed business name BIZ_ALIPAYHOME. Each method returns
 * early when PatchProxy reports the call as supported.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
* @ClassName: MarketLoggerUtils
* @Description: 应用市场日志辅助类
*
*/
public class MarketLoggerUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 日志级别 debug
     * @param tag
     * @param msg
     */
    public static void debug (String tag,String msg){
    	if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
    		return;
    	}
    	// With tag "Sync", the logger receives the tag "[AppMarketLogger,Sync]".
    	LoggerFactory.getTraceLogger().debug(buildTag("AppMarketLogger",tag), msg);
    }
    
    /**
     * 日志级别 info
     * @param tag
     * @param msg
     */
    public static void info (String tag,String msg){
    	if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
    		return;
    	}
    	LoggerFactory.getTraceLogger().info(buildTag("AppMarketLogger",tag), msg);
    }
    
    /**
     * 日志级别 error
     * @param tag
     * @param msg
     */
    public static void error (String tag,String msg){
    	if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
    		return;
    	}
    	LoggerFactory.getTraceLogger().error(buildTag("AppMarketLogger",tag), msg);
    }
    
    /**
     * 业务错误记录
     * @param action
     * @param msg
     */
    public static void bizReport(String action,String msg){
        if (PatchProxy.proxy(new Object[]{action, msg}, null, changeQuickRedirect, true, "bizReport(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The action and message pass through unchanged, and the last argument is passed as null.
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_ALIPAYHOME",action,msg,null);
    }
    
    /**
     * 构建tag
     * @param tag_module
     * @param tag_sub 子内容
     * @return
     */
    private static String buildTag(String tag_module,String tag_sub){
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag_module, tag_sub}, null, changeQuickRedirect, true, "buildTag(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
    	if (proxyResult.isSupported) {
    		return (String) proxyResult.result;
    	}
    	// buildTag("AppMarketLogger","Rpc") gives "[AppMarketLogger,Rpc]"; string concatenation
    	// turns a null part into the text "null" instead of failing.
    	return "["+tag_module+","+tag_sub+"]";
    }
    
    /**
     * 异常捕获
     * @param tag
     * @param ex
     */
    public static void error(String tag, Throwable ex) {
    	if (PatchProxy.proxy(new Object[]{tag, ex}, null, changeQuickRedirect, true, "error(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, void.class).isSupported) {
    		return;
    	}
    	// Passes the Throwable object itself to the logger rather than only its message, unlike
    	// the String overload.
    	LoggerFactory.getTraceLogger().error(buildTag("AppMarketLogger",tag), ex);
	}
}
