/*
 * Wraps the security component's dynamic data store with static string get and put calls, and
 * records the gesture-lock state there for the signed-in user. The manager is created on the first
 * get or put and cached in a static field. If setup fails the field stays null, so the next call
 * retries setup. Failures are logged and never passed on: reads return null and writes are
 * dropped. setAlipayGetureStatus checks the user and then hands the write to GestureStatusTask, so
 * the storage call runs off the calling thread.
 */
package com.alipay.mobile.security.util;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityShareStore;

public class SecurityGuardHelper {

	private static final String logTag = SecurityGuardHelper.class.getSimpleName();

	private static SecurityGuardManager securityGuardManager;

	/**
	 * Returns null both when initialize reports a non-zero code and when it throws, so callers
	 * only need a null check.
	 */
	private static SecurityGuardManager initSecurityGuard(Application context){
		try {
			int ret = SecurityGuardManager.getInitializer().initialize(context);
			if(ret!=0) {
				LoggerFactory.getTraceLogger().error(logTag, "无线保镖初始化失败，错误码：" + ret);
				return null;
			}
			return SecurityGuardManager.getInstance(context);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(logTag, "无线保镖初始化异常：" + e.getMessage());
			return null;
		}
	}

	public static String getString(String key){

		//初始化
		if(securityGuardManager==null){
            securityGuardManager = initSecurityGuard(LauncherApplicationAgent.getInstance().getApplicationContext());
        }

		//读取
		String value = null;
		// value stays null when the manager or the store component is unavailable or the read
		// fails, so a null result does not only mean the key is absent.
		if(securityGuardManager!=null){
			IDynamicDataStoreComponent comp = securityGuardManager.getDynamicDataStoreComp();
			if (comp != null) {
				try {
                    value = comp.getStringDDpEx(key, 0);
					LoggerFactory.getTraceLogger().info(logTag, "get String " + key + ":" + value);
				} catch (SecException e) {
					LoggerFactory.getTraceLogger().error(logTag, String.format("无线保镖读数据异常：%d [%s]", e.getErrorCode(),key));
				} catch(Exception e){
					LoggerFactory.getTraceLogger().error(logTag, String.format("无线保镖读数据异常：%s [%s]", e.getMessage(),key));
				}
			}
		}

		return value;
	}

	public static void putString(String key,String value){
		//初始化
		if(securityGuardManager==null){
            securityGuardManager = initSecurityGuard(LauncherApplicationAgent.getInstance().getApplicationContext());
        }

		//写入
		if(securityGuardManager!=null){
			IDynamicDataStoreComponent comp = securityGuardManager.getDynamicDataStoreComp();
			// With no manager or component the write is skipped silently, and the caller gets no
			// signal that nothing was stored.
			if (comp != null) {
				try {
                    comp.putStringDDpEx(key, value, 0);
					LoggerFactory.getTraceLogger().info(logTag, "put String " + key + ":" + value);
				} catch (SecException e) {
					LoggerFactory.getTraceLogger().error(logTag, String.format("无线保镖写数据异常：%d %s [%s:%s]", e.getErrorCode(),e.getMessage(),key,value));
				} catch(Exception e){
					LoggerFactory.getTraceLogger().error(logTag, String.format("无线保镖写数据异常：%s [%s:%s]", e.getMessage(), key,value));
				}
			}
		}
	}

	/**
	* @param userId 用户userId
	* @param value 具体状态
	*/
	public static void setAlipayGetureStatus(String userId,boolean value){
		LoggerFactory.getTraceLogger().info(logTag, "setAlipayGetureStatus userId: "+userId+" value: "+value);
		if (TextUtils.isEmpty(userId)) {
			LoggerFactory.getTraceLogger().info(logTag, "AlipayGestureStatus userId is null");
			return;
		}
		// Only the user whose id equals the stored currentUserId may change the flag; an empty id
		// or another user's id is logged and ignored.
		if (!userId.equals(SecurityShareStore.getString(LauncherApplicationAgent.getInstance().getApplicationContext(),"currentUserId"))) {
			LoggerFactory.getTraceLogger().info(logTag, "AlipayGestureStatus currentUserId != userId");
			return;
		}
		new GestureStatusTask(value).execute();
	}

}
