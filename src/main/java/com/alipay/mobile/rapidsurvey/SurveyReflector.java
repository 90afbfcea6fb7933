/*
 * Reads the click listener that is set on an Android View by using reflection on private framework
 * fields. The single shared instance is created on the first getInstance call, and its constructor
 * resolves the needed fields once. It resolves them for the running SDK level: from Ice Cream
 * Sandwich on, the listener is read through the View's mListenerInfo holder object, and before
 * that it is read straight from the View's own mOnClickListener field. Lookup failures are caught
 * and leave the fields null, so the getters then return null instead of throwing.
 */
package com.alipay.mobile.rapidsurvey;

import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.Field;

public class SurveyReflector {
	Class<?> viewClass = null;

	Field onClickListenerField = null;

	Field listenerInfoField = null;
	Class<?> listenerInfoClass = null;
	Field listenerField = null;

	private static SurveyReflector instance = null;

	/**
	 * Lazily builds the instance, so the reflection lookups run on the first call only.
	 */
	public static SurveyReflector getInstance() {
		if (null == instance) {
			instance = new SurveyReflector();
		}
		return instance;
	}

	private SurveyReflector() {
		try {
			viewClass = Class.forName("android.view.View");
		} catch (ClassCastException e) {
		} catch (ClassNotFoundException e) {
		}

		// The branch chosen here must match the one in getOnClickListener, because each getter
		// only reads the fields filled in by its own branch.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (viewClass != null) {
				try {
					listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
					listenerInfoField.setAccessible(true);
				} catch (NoSuchFieldException e) {
				}
			}

			if (viewClass != null) {
				try {
					// The holder is a nested class, so its binary name uses '$'.
					listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
					listenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
					listenerField.setAccessible(true);
				} catch (NoSuchFieldException e) {
				} catch (ClassNotFoundException e) {
				}
			}
		} else {
			if (viewClass != null) {
				try {
					onClickListenerField = viewClass.getDeclaredField("mOnClickListener");
					if (!onClickListenerField.isAccessible()) {
						onClickListenerField.setAccessible(true);
					}
				} catch (NoSuchFieldException e) {
				}
			}
		}
	}

	private OnClickListener getOnClickListenerLegacy(View view) {
		OnClickListener armListener = null;
		if (onClickListenerField != null) {
			try {
				armListener = (OnClickListener) onClickListenerField.get(view);
			} catch (IllegalAccessException e) {
			}
		}
		return armListener;
	}

    /**
     * Reads in two steps: first the holder from the View, then the listener from the holder. It
     * returns null if either field is missing or the View has no holder yet.
     */
    private OnClickListener getOnClickListenerModern(View view) {
        OnClickListener clickListener = null;
        if (listenerInfoField != null && listenerField != null) {
            try {
                Object listenerInfoObj = listenerInfoField.get(view);
                if (listenerInfoObj != null) {
                    clickListener = (OnClickListener) listenerField.get(listenerInfoObj);
                }
            } catch (IllegalAccessException e) {
            }
        }
        return clickListener;
    }

	public OnClickListener getOnClickListener(View view) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return getOnClickListenerModern(view);
		}
		return getOnClickListenerLegacy(view);
	}

}
