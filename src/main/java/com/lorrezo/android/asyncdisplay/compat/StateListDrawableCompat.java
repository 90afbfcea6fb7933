/*
 * Reads the entries of a StateListDrawable by calling its non-public getStateCount, getStateSet
 * and getStateDrawable through ReflectionUtil, with each Method cached under a fixed key. When a
 * method cannot be found or invoked, the count falls back to 0 and the arrays and drawables fall
 * back to null.
 */
package com.lorrezo.android.asyncdisplay.compat;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Reflection access to hidden StateListDrawable methods.
 */
public class StateListDrawableCompat {

	public StateListDrawableCompat() {}
	
	public static int getStateCount(StateListDrawable drawable) {
		String tag = "StateListDrawable.getStateCount";
		Object result = ReflectionUtil.invoke(drawable,
				ReflectionUtil.getMethod(tag, StateListDrawable.class, "getStateCount"));
		// The boxed Integer is unwrapped. The fallback of 0 means a loop over state indexes runs
		// no times.
		return result instanceof Integer ? (Integer)result : 0;
	}

	public static int[] getStateSet(StateListDrawable drawable, int index) {
		String tag = "StateListDrawable.getStateSet";
		Object result = ReflectionUtil.invoke(drawable,
				ReflectionUtil.getMethod(tag, StateListDrawable.class, "getStateSet", int.class), index);
		// A null result means the call failed, not that the state set is empty.
		return result instanceof int[] ? (int[])result : null;
	}
	
	public static Drawable getStateDrawable(StateListDrawable drawable, int index) {
		String tag = "StateListDrawable.getStateDrawable";
		Object result = ReflectionUtil.invoke(drawable,
				ReflectionUtil.getMethod(tag, StateListDrawable.class, "getStateDrawable", int.class), index);
		return result instanceof Drawable ? (Drawable)result : null;
	}
}
