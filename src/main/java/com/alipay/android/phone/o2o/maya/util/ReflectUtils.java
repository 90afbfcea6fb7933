/*
 * Reflection helpers that read fields, write a field and call methods by name. A Class argument
 * means static members; any other object means its instance members. Every failure is caught and
 * logged, so callers get null, or no effect, instead of an exception. invoke resolves its target
 * through findMethod, which searches declared methods up the superclass chain and caches what it
 * finds.
 */
package com.alipay.android.phone.o2o.maya.util;

import android.support.v4.util.LruCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class ReflectUtils {
	/**
	 * Holds at most eight resolved methods, and only successful lookups are stored.
	 */
	private static final LruCache<String, Method> methodsCache = new LruCache<String, Method>(8);

	public static Object getDeclaredValue(Object obj, String valueName) {
		Object value = null;
		try {
			// For a Class, getField sees only public fields, including inherited ones, and reads
			// with a null receiver, so a non-static field fails and is logged.
			if (obj instanceof Class) {
				// static
				Field field = ((Class<?>) obj).getField(valueName);
				field.setAccessible(true);
				value = field.get(null);
			} else {
				// getDeclaredField finds fields of any visibility, but only on the object's exact
				// runtime class, not on its superclasses.
				Field field = obj.getClass().getDeclaredField(valueName);
				field.setAccessible(true);
				value = field.get(obj);
			}
		} catch (Exception e) {
			LG.e("o2omaya", "ReflectUtils.getDeclaredValue() reflect failed", e);
		}
		return value;
	}

	public static Object getValue(Object obj, String valueName) {
		Object value = null;
		try {
			if (obj instanceof Class) {
				// static
				Field field = ((Class<?>) obj).getField(valueName);
				field.setAccessible(true);
				value = field.get(null);
			} else {
				// Unlike getDeclaredValue, this finds only public fields, but it also searches
				// inherited ones.
				Field field = obj.getClass().getField(valueName);
				field.setAccessible(true);
				value = field.get(obj);
			}
		} catch (Exception e) {
			LG.e("o2omaya", "ReflectUtils.getValue() reflect failed", e);
		}
		return value;
	}
	
	/**
	 * Returns null when no method matches, when the call fails, or when the method is void.
	 */
	public static Object invoke(Object obj, String methodName, Object... paramArgs) {
		Object rtn = null;
		try {
			Method method = findMethod(obj, methodName, paramArgs);
			if (method != null) {
				if (obj instanceof Class) {
					// static
					rtn = method.invoke(null, paramArgs);
				} else {
					rtn = method.invoke(obj, paramArgs);
				}
			}
		} catch (Exception e) {
			LG.e("o2omaya", "ReflectUtils.invoke() failed", e);
		}
		return rtn;
	}

	public static void setFieldValue(Object obj, String fieldName, String value) {
		try {
			// Only public fields of the runtime class or its ancestors are reachable, and the
			// value is always a String, so a field of another type fails and is logged only at
			// debug level.
			Field field = obj.getClass().getField(fieldName);
			field.setAccessible(true);
			field.set(obj, value);
		} catch (Exception e) {
			LG.d("o2omaya", "ReflectUtils.setFieldValue() reflect failed " + e.getMessage());
		}
	}

	private static Method findMethod(Object obj, String methodName, Object... paramArgs) {
		Method method = null;

		Class<?> cls;
		if (obj instanceof Class) {
			cls = (Class<?>) obj;
		} else {
			cls = obj.getClass();
		}
		
		// Key is the class name plus the method name, e.g. "android.view.View_getListenerInfo";
		// parameter types are not part of it, so overloads of one name share an entry.
		String methodKey = cls.getName() + "_" + methodName;

		method = methodsCache.get(methodKey);
		if (method == null) {
			FIND_METHOD:
			do {
				// getDeclaredMethods includes private methods but not inherited ones, hence the
				// climb to the superclass until it is null.
				Method[] methods = cls.getDeclaredMethods();
				for (final Method m : methods) {
					if (methodName.equals(m.getName()) && isMatchParameterTypes(m.getGenericParameterTypes(), paramArgs)) {
						method = m;
						// Made accessible once before caching, so later cache hits on non-public
						// methods can be invoked directly.
						method.setAccessible(true);
						methodsCache.put(methodKey, method);
						break FIND_METHOD;
					}
				}
				cls = cls.getSuperclass();
			} while (cls != null);
		}

		return method;
	}

	private static boolean isMatchParameterTypes(Type[] types, Object... paramArgs) {
		boolean isMatch = false;

		// Unequal counts fail; for equal counts, including zero, the result is already true before
		// the loop, and the loop never sets it to false.
		if (types.length == paramArgs.length) {
			if (types.length == 0) {
				isMatch = true;
			} else {
				isMatch = true;
				for (int index = 0; index < paramArgs.length; ++index) {
					Object item = paramArgs[index];
					Type itemType = types[index];

					Class<?> itemClass = null;
					if (itemType instanceof Class<?>) {
						itemClass = (Class<?>) itemType;
					}

					if (itemClass == null) {
						isMatch = true;
						break;
					}

					// only the parameter count is matched; argument types are not compared
					item.getClass();
				}
			}
		}

		return isMatch;
	}
}
