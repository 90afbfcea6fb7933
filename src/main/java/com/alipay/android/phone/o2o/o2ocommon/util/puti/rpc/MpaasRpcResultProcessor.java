/*
 * Reads RPC results of two shapes. A fastjson JSONObject is read by key, and any other object is
 * read through reflection on its public fields. Missing or unreadable values fall back to false or
 * an empty string. It also sorts exceptions by RpcException code: codes 0 to 1000 count as network
 * errors and 1002 as flow control.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.puti.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.lorrezo.android.mist.page.rpc.IMistRpcResultProcessor;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.lang.reflect.Field;

/**
 * MPaas结果处理子类映射到具体统一处理父类
 * 
 */
public class MpaasRpcResultProcessor
		implements IMistRpcResultProcessor<Object> {

	@Override
	public boolean isSuccess(Object result) {
		// A null result counts as failure.
		boolean success = false;
		if (result != null) {
			if (result instanceof JSONObject) {
				JSONObject resultObj = (JSONObject) result;
				if (resultObj.containsKey("success")) {
					success = resultObj.getBoolean("success");
				}
			} else {
				success = getBooleanField(result, "success");
			}
		}
		return success;
	}

	@Override
	public String getResultCode(Object result) {
		String resultCode = "";
		if (result == null) {

		} else if (result instanceof JSONObject) {
			JSONObject resultObj = (JSONObject) result;
			if (resultObj.containsKey("resultCode")) {
				resultCode = resultObj.getString("resultCode");
			}
		} else {
			resultCode = getStringField(result, "resultCode");
		}

		return resultCode;
	}

	@Override
	public String getResultDesc(Object result) {
		String resultDesc = "";
		if (result == null) {

		} else if (result instanceof JSONObject) {
			JSONObject resultObj = (JSONObject) result;
			if (resultObj.containsKey("resultDesc")) {
				// For JSON, desc is read only when the resultDesc key is absent, so a present but
				// empty resultDesc blocks the fallback. For objects, the fallback happens whenever
				// resultDesc is empty.
				resultDesc = resultObj.getString("resultDesc");
			} else if (resultObj.containsKey("desc")) {
				resultDesc = resultObj.getString("desc");
			}
		} else {
			resultDesc = getStringField(result, "resultDesc");
			if (TextUtils.isEmpty(resultDesc)) {
				resultDesc = getStringField(result, "desc");
			}
		}

		return resultDesc;
	}

	@Override
	public String getGwDesc(Exception e) {
		String gwDesc = "";
		// RpcException carries its gateway text in getMsg; other exceptions use their standard
		// message.
		if (e instanceof RpcException) {
			RpcException mpaasRpcException = (RpcException) e;
			gwDesc = mpaasRpcException.getMsg();
		} else {
			gwDesc = e.getMessage();
		}
		return gwDesc;
	}

	@Override
	public boolean isNetWorkException(Exception e) {
		if (e instanceof RpcException) {
			RpcException mpaasRpcException = (RpcException) e;
			// The range is inclusive: code 0 or 1000 is a network error, while 1001 or -1 is not.
			// Non-RpcException errors never are.
			if (mpaasRpcException.getCode() >= 0
					&& mpaasRpcException.getCode() <= 1000) { // mPass 1000以内为网络错误
																// com.alipay.mobile.common.rpc.RpcExceptionCode
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 重写isOverFlowException
	 */
	@Override
	public boolean isOverFlowException(Exception e) {
		if (e instanceof RpcException) {
			RpcException mpaasRpcException = (RpcException) e;
			// Only the exact code 1002 counts; neighbouring codes such as 1001 or 1003 return
			// false.
			if (mpaasRpcException.getCode() == 1002) { // mPass 1002为流控
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取字符串属性值
	 */
	private static String getStringField(Object obj, String field) {
		Class clazz = obj.getClass();
		Field stringField = null;
		try {
			// getField finds only public fields, including inherited ones. A private or missing
			// field, or a non-String value that fails the cast, is logged and gives an empty
			// string, while a public field holding null returns null.
			stringField = clazz.getField(field);
			if (stringField != null) {
				stringField.setAccessible(true);
				return (String) stringField.get(obj);
			}
		} catch (Exception e) {
			O2OLog.getInstance().debug("MistRpc",
					"get field exception" + clazz.getName() + "->" + field);
		}
		return "";
	}

	/**
	 * 获取bool属性值
	 */
	private static boolean getBooleanField(Object obj, String field) {
		Class clazz = obj.getClass();
		Field boolField = null;
		try {
			// Only public fields are visible. A non-boolean primitive makes getBoolean throw, a
			// null Boolean throws when unboxed on return, and any other type falls through; each
			// of these cases yields false.
			boolField = clazz.getField(field);
			if (boolField == null) {
				return false;
			}
			boolField.setAccessible(true);
			if (boolField.getType().isPrimitive()) {
				return boolField.getBoolean(obj);
			} else if (boolField.getType().equals(Boolean.class)) {
				Boolean t = (Boolean) boolField.get(obj);
				O2OLog.getInstance().debug("MistRpc",
						obj.getClass() + " success为大Boolean类型, 反射获取结果=" + t);
				return t;
			}
		} catch (Exception e) {
			O2OLog.getInstance().debug("MistRpc",
					"get field exception:" + clazz.getName() + "->" + field);
		}
		return false;
	}
}
