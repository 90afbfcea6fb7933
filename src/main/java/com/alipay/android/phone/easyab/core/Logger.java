/*
 * Static logging entry points for the framework. Each level method shown has an empty body, so
 * calls to them produce no output. p is the only method that checks the debug flag, and it
 * forwards to d only while that flag is true.
 */
package com.alipay.android.phone.easyab.core;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Logger for EasyABFramework.
 */
public class Logger {
	public static final String TAG = "[GeneralEasyAB]";
	/**
	 * Public and mutable; p is the only method that reads it.
	 */
	public static boolean debug = true;

	public Logger() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static void v(String tag, String content) {
	}

	public static void i(String tag, String content) {
	}

	/**
	 * Debug logging that only happens while the debug switch is on.
	 */
	public static void p(String tag, String content) {
		if (debug) {
			d(tag, content);
		}
	}

	public static void d(String tag, String content) {
	}

	public static void w(String tag, String content) {
	}

	public static void w(String tag, String content, Throwable e) {
    }

	public static void e(String tag, String content) {
	}

	public static void e(String tag, String content, Throwable e) {
	}
}
