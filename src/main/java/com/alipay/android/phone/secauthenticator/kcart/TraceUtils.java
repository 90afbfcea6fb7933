/*
 * Reports whether the current call stack passes through LogicMessageHandlerAdapter, by throwing
 * and catching an exception to read the stack and scanning its frames.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TraceUtils {
	public static boolean callFromPayAction() {
		boolean isCallFromPayAction = false;
		try {
			throw new RuntimeException();
		} catch (Throwable e) {
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			// 跳过当前函数及其直接调用者，从第三个堆栈开始判断
			for (int i = 2; stackTraceElements != null && i < stackTraceElements.length; ++i) {
				String currentClassName = stackTraceElements[i].getClassName();
				// Every scanned frame's class name is logged, and the loop keeps going after a
				// match.
				LoggerFactory.getTraceLogger().info("Kcart", currentClassName);
				if ("com.alipay.android.app.logic.LogicMessageHandlerAdapter".equals(currentClassName)) {
					isCallFromPayAction = true;
				}
			}
		}
		return isCallFromPayAction;
	}
}
