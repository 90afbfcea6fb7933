/*
 * Finds declared fields, methods and constructors by reflection, makes them accessible, and caches
 * them weakly in one static map per kind, keyed by a caller-chosen string. Callers get a Method or
 * Constructor from getMethod or getConstructor and pass it to invoke or construct. Both of those
 * accept null and return null, so a failed lookup comes out as a null result rather than an
 * exception. The cache read uses only the key, not the class or member name, so a key must name
 * one member across all callers. Reflection exceptions are logged and turned into null.
 */
package com.lorrezo.android.asyncdisplay.compat;

import com.lorrezo.android.asyncdisplay.util.LG;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <b>Function:</b> 反射相关类
 */
public class ReflectionUtil { 
	
	private static final String TAG = "ReflectionUtil";
	
	public ReflectionUtil() {}
	
	private static Map<String, WeakReference<Field>> Fields = new HashMap<String, WeakReference<Field>>();
	
	private static Map<String, WeakReference<Method>> Methods = new HashMap<String, WeakReference<Method>>(); 
	
	private static Map<String, WeakReference<Constructor>> Constructors = new HashMap<String, WeakReference<Constructor>>(); 
	
	/**
	 * Passes a null key, so the cache is never read and the field is looked up on every call.
	 */
	public static Object getField(Class<?> clazz, String field, Object target) {
		Object result = getField(null, clazz, field, target);
		return result;
	}
	
	public static Object getField(String key, Class<?> clazz, String field, Object target) {
		Object result = null;
		
		Field f = null;
		if (key != null) {
			WeakReference<Field> mapping = Fields.get(key);
			if (mapping != null) {
				f = mapping.get();
			}
		}
		
		// Both a cache miss and a reference cleared by the garbage collector lead to a fresh
		// lookup. getDeclaredField sees only fields declared on clazz itself, not inherited ones.
		if (f == null) {
			try {
				f = clazz.getDeclaredField(field);
			} catch (NoSuchFieldException e) {
				LG.e(TAG, "getField NoSuchFieldException", e);
			}
			if (f != null) {
				// setAccessible lets private or hidden fields be read. The Field is then cached so
				// later calls with the same key skip the lookup.
				f.setAccessible(true);
				Fields.put(key, new WeakReference<Field>(f));
			}
		}
		
		if (f != null) {
			try {
				// Pass a null target for a static field. A primitive value comes back boxed.
				result = f.get(target);
			} catch (IllegalAccessException e) {
				LG.e(TAG, "getField IllegalAccessException", e);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null when clazz declares no method with this name and these exact parameter types.
	 * Inherited methods are not found.
	 */
	public static Method getMethod(String key, Class<?> clazz, String method, Class<?>... parameterTypes) {
		Method m = null;
		if (key != null) {
			WeakReference<Method> mapping = Methods.get(key);
			if (mapping != null) {
				m = mapping.get();
			}
		}
		
		if (m == null) {
			try {
				m = clazz.getDeclaredMethod(method, parameterTypes);
			} catch (NoSuchMethodException e) {
				LG.e(TAG, "getMethod NoSuchMethodException", e);
			}
			if (m != null) {
				m.setAccessible(true);
				Methods.put(key, new WeakReference<Method>(m));
			}
		}
		return m;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> Constructor<T> getConstructor(String key, Class parentClass, Class<?>... parameterTypes) {
		Constructor<T> con = null;
		// As in getField and getMethod, a null key skips the cache read.
		WeakReference<Constructor> mapping = key != null ? Constructors.get(key) : null;
		if (mapping != null) {
			con = mapping.get();
		}
		
		if (con == null) {
			try {
				con = parentClass.getDeclaredConstructor(parameterTypes);
				if (con != null) {
					con.setAccessible(true);
					Constructors.put(key, new WeakReference(con));
				}
			} catch (NoSuchMethodException e) {
				LG.e(TAG, "getConstructor NoSuchMethodException", e);
			}
		}
		return con;
	}
	
	/**
	 * A null constructor, for example from a failed getConstructor, yields null without an attempt
	 * to construct.
	 */
	public static <T> T construct(Constructor<T> constructor, Object... initArgs) {
		T result = null;
		if (constructor != null) {
			try {
				result = constructor.newInstance(initArgs);
			} catch (IllegalAccessException e) {
				LG.e(TAG, "construct IllegalAccessException", e);
			} catch (InvocationTargetException e) {
				LG.e(TAG, "construct InvocationTargetException", e);
			} catch (InstantiationException e) {
				LG.e(TAG, "construct InstantiationException", e);
			}
		}
		return result;
	}
	
	/**
	 * receiver may be null for a static method. A primitive return value comes back boxed, and a
	 * void method yields null.
	 */
	public static Object invoke(Object receiver, Method method, Object... args) {
		Object result = null;
		if (method != null) {
			try {
				result = method.invoke(receiver, args);
			} catch (IllegalAccessException e) {
				LG.e(TAG, "invoke IllegalAccessException", e);
			} catch (InvocationTargetException e) {
				LG.e(TAG, "invoke InvocationTargetException", e);
			}
		}
		return result;
	}
}
