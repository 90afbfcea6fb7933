/*
 * Decides whether the auth status stored through TbAuthUtil should be "true" or "false" by
 * scanning the saved accounts, and keeps a per-user logout marker. checkTaobaoAuthStatus stores
 * "false" as soon as any saved account has a gesture password, fingerprint auth info or a recorded
 * logout, and stores "true" otherwise. The logout marker lives in the secuitySharedDataStore
 * preferences, where both the entry name and the value are encrypted by getEncryptedString and
 * putEncryptedString. Both helpers fall back to that same preferences file when given null.
 */
package com.alipay.mobile.security.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.user.mobile.util.TbAuthUtil;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.List;

public class TaobaoAuthUtil {

	private static String getEncryptedString(SharedPreferences sp,String key){		
		if(sp==null){
			LoggerFactory.getTraceLogger().info("TaobaoAuthUtil", "getString sp is null");
			sp =  LauncherApplicationAgent.getInstance()
					.getSharedPreferences("secuitySharedDataStore", Context.MODE_PRIVATE);
		}	
		String value = "";
		Application application = LauncherApplicationAgent.getInstance()
				.getApplicationContext();
		try {
			// The key itself is encrypted to form the entry name, so a lookup only finds the entry
			// if encrypting the same key gives the same name each time; any failure is logged and
			// "" is returned.
			String encryptedName = TaobaoSecurityEncryptor.encrypt(application, key);
			String encryptedValue = sp.getString(encryptedName, "");
			// An absent or empty entry skips decryption and returns "".
			if(!TextUtils.isEmpty(encryptedValue)){
				value = TaobaoSecurityEncryptor.decrypt(application, encryptedValue);
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("TaobaoAuthUtil", e);
		}
		return value;
	}

	private static void putEncryptedString(SharedPreferences sp,String key,String value){
		if(sp==null){
			LoggerFactory.getTraceLogger().info("TaobaoAuthUtil", "putString sp is null");
			sp =  LauncherApplicationAgent.getInstance()
					.getSharedPreferences("secuitySharedDataStore", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = sp.edit();
		Application application = LauncherApplicationAgent.getInstance()
				.getApplicationContext();
		try {
			// Both encrypt calls run before putString, so if either throws, nothing is written and
			// the error is only logged.
			String encryptedName = TaobaoSecurityEncryptor.encrypt(application, key);
			String encryptedValue = TaobaoSecurityEncryptor.encrypt(application, value);
			editor.putString(encryptedName, encryptedValue);
			editor.commit();
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("TaobaoAuthUtil", e);
		}
	}

	public static void checkTaobaoAuthStatus(){
		long currentTime = SystemClock.elapsedRealtime();
		LoggerFactory.getTraceLogger().info("TaobaoAuthUtil", "checkTaobaoAuthStatus start" );
		SharedPreferences sp = LauncherApplicationAgent.getInstance()
				.getSharedPreferences("secuitySharedDataStore", Context.MODE_PRIVATE);
		AccountService accountService = (AccountService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
		// match stays false when the account service or its list is missing, which leads to "true"
		// being stored below.
		boolean match = false;//是否有匹配的指纹或手势登录信息
		if(accountService!=null) {
			List<UserInfo> userInfos = accountService.queryAccountList();
			if (userInfos != null) {
				for (UserInfo userInfo : userInfos) {
					// One match is enough: the loop stops at the first non-null account with a
					// gesture password, fingerprint data or a "true" logout marker.
					if (null != userInfo && (!TextUtils.isEmpty(userInfo.getGesturePwd()) || !TextUtils.isEmpty(userInfo.getFingerprintAuthInfo()) || getLogoutStatus(sp,userInfo.getUserId()))) {
						match = true;//有保存指纹或手势登录数据的用户
						break;
					}
				}
			} 
		}
        // Example: two saved accounts, one with a gesture password, give match true and store
        // "false"; no saved accounts give match false and store "true".
        if(match){
        	TbAuthUtil.setTaobaoAuthStatus(LauncherApplicationAgent.getInstance().getApplicationContext(), "false");
        }else{
            TbAuthUtil.setTaobaoAuthStatus(LauncherApplicationAgent.getInstance().getApplicationContext(), "true");			
		}
		LoggerFactory.getTraceLogger().info("TaobaoAuthUtil", "checkTaobaoAuthStatus costs: " + (SystemClock.elapsedRealtime() - currentTime));
	}

	public static boolean getLogoutStatus(SharedPreferences sp,String userId) {
		String logoutKey = "logout_" + userId;// 当前用户是否退出登录过
		String logout = getEncryptedString(sp,logoutKey);
		// Only "true", in any letter case, counts as logged out; a missing or unreadable marker
		// reads as "" and so as false.
		return "true".equalsIgnoreCase(logout) ? true : false;
	}

	public static void setLogoutStatus(SharedPreferences sp,String userId,String logout) {
		// Uses the same "logout_" + userId key as getLogoutStatus, so the value written here is
		// what getLogoutStatus reads back; a null sp falls back to the shared preferences file.
		String logoutKey = "logout_" + userId;
		LoggerFactory.getTraceLogger().info("TaobaoAuthUtil", "setLogoutStatus: "+logout);
		putEncryptedString(sp,logoutKey, logout);
	}

}
