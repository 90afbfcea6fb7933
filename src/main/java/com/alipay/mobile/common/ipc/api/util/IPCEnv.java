/*
 * Static holder for an application Context that IPC code reads back; getAppContext returns null
 * until setAppContext has been called.
 */
package com.alipay.mobile.common.ipc.api.util;

import android.content.Context;

import com.alipay.android.hackbyte.ClassVerifier;

public class IPCEnv {
	private static Context CONTEXT = null;

	public IPCEnv() {
		// 引用 ClassVerifier，不会执行
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * 初始化IPC环境
	 */
	public static final void setAppContext(Context context) {
		CONTEXT = context;
	}

	public static final Context getAppContext() {
		return CONTEXT;
	}
}
