/*
 * Decides whether a class name should use the default class loader by calling a static
 * isDynamic(String) on a bridge class through reflection and returning the negation of its answer;
 * any failure is logged and yields false.
 */
package com.alipay.instantrun.compat;

import com.alipay.instantrun.IRContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Method;

public class IRContextImpl implements IRContext {
	private static final String TAG = "IR.IRContextImpl";
	private Class mClazz_IRBridge;
	
	
	@Override
	public boolean loadByDefaultClassLoader(String name) {
		boolean isDynamic = false;
		if (mClazz_IRBridge == null) {
			try {
				// The class is looked up once and cached; if lookup fails the field stays null,
				// the reflective call below throws, and its catch returns false.
				mClazz_IRBridge = Class.forName("com.alipay.mobile.quinox.hotpath.IRBridge");
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
		}
		try {
			Method m_isDynamic = mClazz_IRBridge.getDeclaredMethod("isDynamic", String.class);
			Boolean res = (Boolean) m_isDynamic.invoke(null, name);
			LoggerFactory.getTraceLogger().info(TAG, "isDynamic got="+res);
			isDynamic = !res;
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
		return isDynamic;
	}
}
