/*
 * Reads and writes string and long values in one private preferences file, which is looked up from
 * the application context on every call. Each accessor catches any exception and logs it, then
 * falls back: writes and removals do nothing, string reads return "" and long reads return -1.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class SharedPreUtils {

	/**
	 * 日志标签
	 */
	private static String logTag = "SharedPreUtils";

	/**
	 * 以String型保存一组数据到SharedPreferences
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public static final void putData(String key, String value){
		try {
			SharedPreferences sf = getSharedPreferences();
			// apply() queues the write and returns at once, so a failure to persist to disk is not
			// seen here.
			sf.edit().putString(key, value).apply();
		}catch(Exception e){
			O2OLog.getInstance().error(logTag, e);
		}
	}
	/**
	 * 以long型保存一组数据到SharedPreferences
	 *
	 * @param key 键
	 * @param value 值
	 */
	public static final void putData(String key, long value){
		try {
			SharedPreferences sf = getSharedPreferences();
			sf.edit().putLong(key, value).apply();
		} catch (Exception e) {
			O2OLog.getInstance().error(logTag, e);
		}
	}

	/**
	 * 从SharedPreferences的以String型取出一组数据
	 * 
	 * @param key 键
	 * @return 取出的值，失败时为空串
	 */
	public static final String getStringData(String key){
		try {
			SharedPreferences sf = getSharedPreferences();
			// A missing key and a caught failure both give "", so callers cannot tell them apart.
			return sf.getString(key, "");
		} catch (Exception e) {
			O2OLog.getInstance().error("SharedPreUtils", e);
		}
		return "";
	}

	/**
	 * 从SharedPreferences的以Long型取出一组数据
	 *
	 * @param key 键
	 * @return 取出的值，失败时为-1
	 */
	public static final long getLongData(String key){
		try {
			SharedPreferences sf = getSharedPreferences();
			// A stored -1 looks the same as a missing key or an error.
			return sf.getLong(key, -1);
		} catch (Exception e) {
			O2OLog.getInstance().error(logTag, e);
		}
		return -1;
	}


	public static final void removeData(String dataName){
		try {
			SharedPreferences sf = getSharedPreferences();
			sf.edit().remove(dataName).apply();
		} catch (Exception e) {
			O2OLog.getInstance().error(logTag, "removeData", e );
		}
	}

	public static SharedPreferences getSharedPreferences(){
		// Every method here goes through this call, so they all share the lorrezo_sf_rpc file;
		// MODE_PRIVATE keeps it to this app.
		return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("lorrezo_sf_rpc", Context.MODE_PRIVATE);
	}

}
