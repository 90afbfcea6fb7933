/*
 * Helps with MotionEvent handling: it decides whether an event's action is a touch action, builds
 * a bitmask of the pointer ids the event carries, and makes a new event for a subset of those
 * pointers by calling the non-public split(int) through reflection. The reflected Method is kept
 * in a static weak reference, so it is looked up again only when that reference is empty or
 * cleared. Lookup and call failures are logged, and split then returns null.
 */
package com.lorrezo.android.asyncdisplay.compat;

import android.view.MotionEvent;

import com.lorrezo.android.asyncdisplay.util.LG;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * <b>Function:</b> MotionEvent兼容类
 */
public class MotionEventCompat {
	private static final String TAG = "MotionEventCompat";

	public MotionEventCompat() {}
	
	/**
	 * Indicates whether the specified event is a touch event such as {@link android.view.MotionEvent#ACTION_DOWN} or {@link android.view.MotionEvent#ACTION_UP}.
	 */
	public static boolean isTouchEvent(MotionEvent event) {
		// getActionMasked drops the pointer-index bits, so ACTION_POINTER_DOWN or
		// ACTION_POINTER_UP for any pointer matches. Actions not listed, such as hover or scroll,
		// fall to false.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			return true;
			default:
		}
		return false;
	}

	
	/**
	 * Returns a mask of pointer ids that are down.
	 */
	public static int getPointerIdBits(MotionEvent event) {
		int idBits = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
		    // For example, pointers with ids 0 and 2 give 1 | 4 = 5. An int shift uses only the
		    // low five bits of the distance, so id 33 would set the same bit as id 1.
		    idBits |= 1 << event.getPointerId(i);
		}
		return idBits;
	}
	
	/**
	 * This holds the cached split Method weakly. When it is null or cleared, split() looks the
	 * method up again.
	 */
	private static WeakReference<Method> split = null;
	/**
	 * Creates a new MotionEvent containing only the given pointer id.
	 */
	public static MotionEvent split(MotionEvent motionEvent, int idBits) {
		Method method = null;
		if (split != null) {
			method = split.get();
		}
		
		try {
			if (method == null) {
				try {
					method = motionEvent.getClass().getDeclaredMethod("split", int.class);
					if (method != null) {
						// split(int) is not public, so the call below needs setAccessible.
						method.setAccessible(true);
						split = new WeakReference<Method>(method);
					}
				} catch (NoSuchMethodException e) {
					LG.e(TAG, "ClassNotFoundException", e);
				}
			}
			
			MotionEvent result = null;
			if (method != null) {
				// idBits picks the pointers to keep. A mask from getPointerIdBits keeps every
				// pointer.
				result = (MotionEvent) method.invoke(motionEvent, idBits);
			}
			return result;

		} catch (IllegalAccessException e) {
			LG.e(TAG, "IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			LG.e(TAG, "InvocationTargetException", e);
		}
		// This is reached only after an access or invocation failure has been logged.
		return null;
	}
}
