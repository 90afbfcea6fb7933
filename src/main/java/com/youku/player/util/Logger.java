package com.youku.player.util;

public class Logger {
	public static String defaultTag = "PLAYER";


	/**
	 * Null messages become ""; the Throwable overload of debug passes msg unchanged.
	 */
	public static void debug(String tag, String msg){
		LogProxy.getInstance().worker.debug(tag,msg==null?"":msg);
	}
	public static void errorWithDefaultTag(String msg, Throwable tr) {
		LogProxy.getInstance().worker.error(defaultTag, msg==null?"":msg, tr);
	}
	public static void debug(String tag, String msg, Throwable tr){
		LogProxy.getInstance().worker.debug(tag, msg, tr);
	}

	/** Short name of {@link #debug(String, String)}. */
	public static void d(String tag, String msg){
		debug(tag, msg);
	}

	/** Short name of {@link #error(String, String)}. */
	public static void e(String tag, String msg){
		error(tag, msg);
	}

	/** Logs a caught exception's stack trace under the tag. */
	public static void printExceptionStackTrace(String tag, Exception e) {
		logException(tag, e);
	}

	/** Logs a caught exception as an error under the tag. */
	public static void logException(String tag, Throwable e) {
		LogProxy.getInstance().worker.error(tag, "", e);
	}

	public static void error(String tag, String msg){
		LogProxy.getInstance().worker.error(tag, msg==null?"":msg);

	}
}
