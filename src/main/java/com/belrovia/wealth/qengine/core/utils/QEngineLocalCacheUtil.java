/*
 * Wraps Android SharedPreferences for the engine: typed get, save and remove of single values,
 * clearing a whole file, and storing a Java-serialized object as a hex string. The value helpers
 * find the current top activity through a weak reference. When there is none, they do nothing or
 * return null. The object helpers take an explicit Context instead, and the hex converters are the
 * encoding shared by saveObject and readObject.
 */
package com.belrovia.wealth.qengine.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;

public class QEngineLocalCacheUtil {
	private static final String TAG = "QEngineLocalCacheUtil";
	public static final String QENGINE_TICK_LAST_DATE = "qengine_tick_last_date";

	/**
	 * This is the default file for the two-argument value helpers. KEY is the single entry name
	 * that readObject and saveObject use in whatever file they are given.
	 */
	private static final String FILE_NAME = "qengine_data";
	private static final String KEY = "qengine_data";

	/**
	 * 16进制表示的字符串转换为字节数组
	 * 
	 * @param s
	 *            16进制表示的字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] StringToBytes(String s) {
		// Parses two hex digits per byte, with whitespace trimmed and case ignored, and returns
		// null for odd length or any non-hex character. For example, "1f" becomes "1F": high is
		// 1*16 = 16 and low is 15, giving byte 31. The loop advances i twice per byte, so after
		// the second step i / 2 is the byte index (i = 1 gives 0).
		String upperS = s.toUpperCase().trim();
		if (upperS.length() % 2 != 0) {
			return null;
		}
		byte[] baKeyword = new byte[upperS.length() / 2];
		for (int i = 0; i < upperS.length(); i++) {
			int high;
			if (upperS.charAt(i) >= '0' && upperS.charAt(i) <= '9') {
				high = (upperS.charAt(i) - '0') * 16;
			} else if (upperS.charAt(i) >= 'A' && upperS.charAt(i) <= 'F') {
				high = (upperS.charAt(i) - 'A' + 10) * 16;
			} else {
				return null;
			}
			i++;
			int low;
			if (upperS.charAt(i) >= '0' && upperS.charAt(i) <= '9') {
				low = upperS.charAt(i) - '0';
			} else if (upperS.charAt(i) >= 'A' && upperS.charAt(i) <= 'F') {
				low = upperS.charAt(i) - 'A' + 10;
			} else {
				return null;
			}
			baKeyword[i / 2] = (byte) (high + low);
		}
		return baKeyword;
	}

	/**
	 * 将字节数组转换为16进制字符串
	 * 
	 * @param b
	 *            byte[]
	 * @return String
	 */
	public static String bytesToHexString(byte[] b) {
		if (b == null)
			return null;
		if (b.length == 0)
			return "";
		StringBuffer sb = new StringBuffer(b.length);
		String temp;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF turns a negative byte into 0..255 before formatting, so byte -1
			// gives "FF". A single-digit result gets a leading zero, so 5 gives "05", which keeps
			// two characters per byte for StringToBytes.
			temp = Integer.toHexString(0xFF & b[i]);
			if (temp.length() < 2)
				sb.append(0);
			sb.append(temp.toUpperCase());
		}
		return sb.toString();
	}

	public static void  clearSPData(String fileName) {
		// The file is cleared only when a top activity exists; otherwise the call has no effect
		// and logs nothing.
		WeakReference<Activity> actWeakRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getTopActivity();
		if (actWeakRef != null && actWeakRef.get() != null) {
			Activity activity = actWeakRef.get();
			// The weak reference is read a second time here, so the result is checked again in
			// case it was cleared between the two reads.
			if (activity == null) {
				LoggerFactory.getTraceLogger().error(TAG, "getSPData获取的activity为空");
			}else{
				SharedPreferences sp = activity.getSharedPreferences(
						fileName, 0);
				sp.edit().clear().commit();
			}
		}
	}

	public static Object getSPData(String key,
								   Object defValue) {
		return getSPData(FILE_NAME, key, defValue);
	}

	public static Object getSPData(String fileName,String key,
			Object defValue) {
		// The default's simple class name picks the typed getter, so defValue must be non-null and
		// one of String, Integer, Boolean, Float or Long. Any other type, or a missing top
		// activity, returns null rather than the default.
		String type = defValue.getClass().getSimpleName();
		Object object = null;
		WeakReference<Activity> actWeakRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getTopActivity();
		if (actWeakRef != null && actWeakRef.get() != null) {
			Activity activity = actWeakRef.get();
			if (activity == null) {
				LoggerFactory.getTraceLogger().error(TAG, "getSPData获取的activity为空");
			}else{
				SharedPreferences sp = activity.getSharedPreferences(fileName, 0);
				if ("String".equals(type)) {
					object = sp.getString(key, (String) defValue);
				} else if ("Integer".equals(type)) {
					object = sp.getInt(key, (Integer) defValue);
				} else if ("Boolean".equals(type)) {
					object = sp.getBoolean(key, (Boolean) defValue);
				} else if ("Float".equals(type)) {
					object = sp.getFloat(key, (Float) defValue);
				} else if ("Long".equals(type)) {
					object = sp.getLong(key, (Long) defValue);
				}
			}
		}
		return object;
	}

	public static void saveSPData(String key, Object object) {
		saveSPData(FILE_NAME, key, object);
	}

	public static void saveSPData(String fileName,String key, Object object) {
		// The value's runtime type picks the typed put, so a long autoboxed to Long is stored with
		// putLong, and object must be non-null. An unsupported type still commits, with nothing
		// written.
		String type = object.getClass().getSimpleName();
		WeakReference<Activity> actWeakRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getTopActivity();
		if (actWeakRef != null && actWeakRef.get() != null) {
			Activity activity = actWeakRef.get();
			if (activity == null) {
				LoggerFactory.getTraceLogger().error(TAG, "saveSPData获取的activity为空");
			}else{
				SharedPreferences sp = activity.getSharedPreferences(fileName, 0);
				SharedPreferences.Editor editor = sp.edit();
				if ("String".equals(type)) {
					editor.putString(key, (String) object);
				} else if ("Integer".equals(type)) {
					editor.putInt(key, (Integer) object);
				} else if ("Boolean".equals(type)) {
					editor.putBoolean(key, (Boolean) object);
				} else if ("Float".equals(type)) {
					editor.putFloat(key, (Float) object);
				} else if ("Long".equals(type)) {
					editor.putLong(key, (Long) object);
				}
				editor.commit();
			}
		}
	}

	public static void removeSPData(String key){
		removeSPData(FILE_NAME, key);
	}

	public static void removeSPData(String fileName,String key){
		WeakReference<Activity> actWeakRef = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.getTopActivity();
		if (actWeakRef != null && actWeakRef.get() != null) {
			Activity activity = actWeakRef.get();
			if (activity == null) {
				LoggerFactory.getTraceLogger().error(TAG, "getSPData获取的activity为空");
			}else{
				// Failures while removing are caught, and they are logged only when they carry a
				// message.
				try{
					SharedPreferences sp = activity.getSharedPreferences(
							fileName, 0);
					SharedPreferences.Editor editor = sp.edit();
					editor.remove(key);
					editor.commit();
				}catch(Exception e){
					if(e.getMessage() != null ){
						LoggerFactory.getTraceLogger().error("error", e.getMessage());
					}
				}
			}
		}
	}

	public static Object readObject(Context context,String fileName) {

		Object o = null;
		try {
			// Returns null when the key is absent or empty, or when deserializing throws one of
			// the caught checked exceptions. The stored string is expected to be the hex that
			// saveObject writes.
			SharedPreferences sp = context.getSharedPreferences(fileName, 0);
			if (sp.contains(KEY)) {
				String encodeed = sp.getString(KEY, "");
				if (!TextUtils.isEmpty(encodeed)) {
					byte[] bs =StringToBytes(encodeed);
					ByteArrayInputStream bis = new ByteArrayInputStream(bs);
					ObjectInputStream ois = new ObjectInputStream(bis);
					o = ois.readObject();
				}
			}
		} catch (StreamCorruptedException e) {
			LogCatLog.e(TAG, "exception", e);
		} catch (IOException e) {
			LogCatLog.e(TAG, "exception", e);
		} catch (ClassNotFoundException e) {
			LogCatLog.e(TAG, "exception", e);
		}
		return o;
	}
	
	public static void saveObject(Context context,String fileName,Object o){
		SharedPreferences.Editor sp;
		try {
			// The object is Java-serialized and then hex-encoded, so the stored string is twice
			// the serialized byte count. A non-serializable object raises an IOException, which is
			// logged, and nothing is committed.
			sp = context.getSharedPreferences(fileName, 0).edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			sp.putString(KEY, bytesToHexString(baos.toByteArray()));
			sp.commit();
		} catch (IOException e) {
			if(e.getMessage() != null){
				LoggerFactory.getTraceLogger().error(TAG, "保存obj失败,e->"+e.getMessage());
			}
		}
	}
}
