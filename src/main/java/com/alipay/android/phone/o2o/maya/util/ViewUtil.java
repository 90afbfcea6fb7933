/*
 * Reads descriptive properties off Android views. These are a cached class name, a
 * "package:type/entry" id name, text, content description, tag, or any other property through its
 * public getter. It also pulls a view's click and touch listeners out of the listener holder
 * returned by getListenerInfo, using ReflectUtils. It derives an spm string by combining the tags
 * TrackIntegrator reports for the view and each of its ancestors.
 */
package com.alipay.android.phone.o2o.maya.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ViewUtil {
	/**
	 * Entries are never removed, so every class looked up stays cached.
	 */
	private static final Map<Class, String> ClassCache = new HashMap<Class, String>();
	
	public static String getClassName(Class<?> cls) {
		String result = ClassCache.get(cls);
		// An empty cached string counts as a miss and is recomputed.
		if (TextUtils.isEmpty(result)) {
			result = cls.getName();
			ClassCache.put(cls, result);
		}
		return result;
	}

	public static String getIdName(View view) {
		String result = null;

		int id = view.getId();
		// An id of 0 or -1 (View.NO_ID) means no id, and null is returned.
		if (-1 != id && id != 0) {
			Resources r = view.getResources();
			// The top byte of a resource id is its package id; e.g. 0x7f0a0012 gives 0x7f000000,
			// which maps to "app" without a lookup.
			int attrId = (id & 0xFF000000);
			String entryName;

			try {
				String pkgName = null;
				switch (attrId) {
					case 0x7f000000:
						pkgName = "app";
						break;
					case 0x01000000:
						pkgName = "android";
						break;
					default:
						// Any other package id asks Resources for the real package name.
						pkgName = r.getResourcePackageName(id);
						break;
				}
				// Unknown ids throw NotFoundException, leaving the result null; e.g. 0x7f0a0012
				// named title of type id gives "app:id/title".
				entryName = r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id);
				result = pkgName + ":" + entryName;
			} catch (Resources.NotFoundException e) {
				LG.w("o2omaya", e);
			}
		}

		return result;
	}

	/**
	 * Capitalises the first character and adds the prefix, e.g. ("get", "alpha") gives "getAlpha";
	 * a null or empty name yields just the prefix.
	 */
	private static String getMethodName(String prefix, String propertyName) {
		String rtn = prefix;
		if (propertyName != null && propertyName.length() != 0) {
			char first = Character.toUpperCase(propertyName.charAt(0));

			rtn += first + propertyName.substring(1);
		}
		return rtn;
	}

	public static View.OnClickListener getOnClickListener(final View view) {
		View.OnClickListener rtn = null;
		if (view != null) {
			// Resolved by name through the view's class hierarchy; null if the call fails or
			// returns no holder.
			Object listenerInfo = ReflectUtils.invoke(view, "getListenerInfo");
			if (listenerInfo != null) {
				// Read with getValue, which reaches only public fields; the touch listener below
				// uses getDeclaredValue instead.
				rtn = (View.OnClickListener)ReflectUtils.getValue(listenerInfo, "mOnClickListener");
			}
		}
		return rtn;
	}

	public static View.OnTouchListener getOnTouchListener(final View view) {
		View.OnTouchListener rtn = null;
		if (view != null) {
			Object listenerInfo = ReflectUtils.invoke(view, "getListenerInfo");
			if (listenerInfo != null) {
				// getDeclaredValue looks only at the holder's own runtime class.
				rtn = (View.OnTouchListener)ReflectUtils.getDeclaredValue(listenerInfo, "mOnTouchListener");
			}
		}
		return rtn;
	}

	public static String getProperty(View view, String propName) {
		String result = null;
		// "text" is handled here only for a TextView; for other views it falls through to the
		// getter path and calls getText by reflection.
		if ("class".equals(propName)) {
			result = ViewUtil.getClassName(view.getClass());
		} else if ("id".equals(propName)) {
			result = ViewUtil.getIdName(view);
		} else if ("text".equals(propName) && view instanceof TextView) {
			CharSequence text = ((TextView)view).getText();
			if (text != null) {
				result = text.toString();
			}
		} else if ("contentDescription".equals(propName)) {
			CharSequence text = view.getContentDescription();
			if (text != null) {
				result = text.toString();
			}
		} else if ("tag".equals(propName)) {
			Object tag = view.getTag();
			if (tag != null) {
				result = tag.toString();
			}
		} else {
			// Any other name, e.g. "alpha", becomes a call to the public no-argument getAlpha().
			String methodName = ViewUtil.getMethodName("get", propName);
			result = ViewUtil.getPropertyWithMethod(view, methodName);
		}
		return result;
	}

	private static String getPropertyWithMethod(View paramView, String methodName) {
		try {
			LG.i("o2omaya", "ViewUtil.getPropertyWithMethod, methodName: " + methodName);
			// A missing method throws NoSuchMethodException, and a null return value makes
			// toString throw; both are caught and give null.
			Method method = paramView.getClass().getMethod(methodName);
			if (method != null) {
				method.setAccessible(true);
				String result = method.invoke(paramView).toString();
				LG.i("o2omaya", "ViewUtil.getPropertyWithMethod, methodName: " + methodName + ", result: " + result);
				return result;
			} else {
				LG.w("o2omaya", "ViewUtil.getPropertyWithMethod not find!");
			}
		} catch (Throwable localThrowable) {
			LG.e("o2omaya", "ViewUtil.getPropertyWithMethod exception", localThrowable);
		}
		return null;
	}

	/**
	 * The window a view belongs to, as selector keys name it: its universal spm.
	 */
	public static String getWindow(View view) {
		return getUniversalSpm(view);
	}

	/**
	 * Walks from the view up through its View ancestors and asks TrackIntegrator for each tag. For
	 * example, a view tagged "a.b.c" under a parent tagged "a.b" keeps "a.b.c", but under a parent
	 * tagged "x.y" gives "".
	 */
	public static String getUniversalSpm(View view) {
		String spm = null;

		TrackIntegrator trackIntegrator = TrackIntegrator.getInstance();
		if (trackIntegrator != null) {
			for (;;) {
				String spmTag = trackIntegrator.getViewTag(view);

				// Until a non-empty tag is found, each level's tag replaces spm, so untagged
				// descendants are passed over.
				if (TextUtils.isEmpty(spm)) {
					spm = spmTag;
				} else {
					//综合【当前spm】与【子孙view上的spm】，只在当前view能完全代表所有子孙view时返回当前view的spm，否则返回空
					if (spmTag != null && !spm.startsWith(spmTag)) {
						spm = "";
						break;
					}
				}

				ViewParent parent = view.getParent();
				// Cleared first so that a missing or non-View parent ends the walk.
				view = null;
				if (parent instanceof View) {
					view = (View) parent;
				}

				if (view == null) {
					break;
				}
			}
		}
		// A missing TrackIntegrator, or no tag anywhere in the chain, gives "" rather than null.
		if (spm == null) {
			spm = "";
		}

		return spm;
	}
}
