/*
 * Static helpers used across the social SDK. They compose ids, launch the dialer, contact and
 * email screens, start another app with a download URL, and report whether an account's database
 * file exists. They also check network state, read the current user, set thread priority and
 * convert full-width characters to half-width. Every method first asks PatchProxy.proxy and
 * returns its result when isSupported is set. Most helpers catch exceptions and log or return a
 * default, but the two contact helpers and isNetworkConnected let exceptions propagate to the
 * caller.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.io.File;

public class BaseHelperUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String composeId(String uid, String gid) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { uid, gid }, null, changeQuickRedirect, true, "composeId(java.lang.String,java.lang.String)", new Class[] { String.class, String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		} else {
			// For example, uid u1 and gid g2 give u1_g2; a null part becomes the text null through
			// string concatenation.
			return uid + "_" + gid;
		}
	}
	/**
	 * 拨打电话
	 */
	public static void goCall(String number, Context context) {
		if (PatchProxy.proxy(new Object[] { number, context }, null, changeQuickRedirect, true, "goCall(java.lang.String,android.content.Context)", new Class[] { String.class, Context.class }, Void.TYPE).isSupported) {
			return;
		}
		try {
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call. The number is appended to tel: without encoding.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			context.startActivity(intent);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
	}

	/**
	 * 跳转到新建联系人页面
	 * 
	 */
	public static void goContactAddNew(Context context, String phoneNumber) {
		if (PatchProxy.proxy(new Object[] { context, phoneNumber }, null, changeQuickRedirect, true, "goContactAddNew(android.content.Context,java.lang.String)", new Class[] { Context.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		// No try/catch here, so a failure in startActivity, such as no matching activity,
		// propagates to the caller.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_INSERT);// 跳转到添加联系人页面
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("phone", phoneNumber);
		context.startActivity(intent);
	}

	/**
	 * 跳转到编辑联系人页面
	 * 
	 */
	public static void goContactEdit(Context context, String phoneNumber) {
		if (PatchProxy.proxy(new Object[] { context, phoneNumber }, null, changeQuickRedirect, true, "goContactEdit(android.content.Context,java.lang.String)", new Class[] { Context.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		Intent intent = new Intent();
		// INSERT_OR_EDIT with the contact item type lets the user choose an existing contact or a
		// new one; the phone number goes in the standard Insert.PHONE extra. Like goContactAddNew,
		// it does not catch exceptions.
		intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
		context.startActivity(intent);
	}

	public static void goEmail(String email, Context context) {
		if (PatchProxy.proxy(new Object[] { email, context }, null, changeQuickRedirect, true, "goEmail(java.lang.String,android.content.Context)", new Class[] { String.class, Context.class }, Void.TYPE).isSupported) {
			return;
		}
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
			String[] recipients = { email };
			intent.setType("plain/text");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			context.startActivity(intent);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}

	}

	public static void goUpdateH5() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "goUpdateH5()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("url", "https://download.example/?nojump=true&from=lowVersionMessage");
		try {
			// The app is started with a null source id, and the URL is passed in the Bundle under
			// the key url. Only AppLoadException is caught and logged.
			AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
		} catch (AppLoadException e) {
			SocialLogger.error("cm", e);
		}
	}

	public static boolean isDbCreated(String accountUid) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { accountUid }, null, changeQuickRedirect, true, "isDbCreated(java.lang.String)", new Class[] { String.class }, Boolean.TYPE);
		if (result.isSupported) {
            return (Boolean) result.result;
		} else {
			try {
				// The account's database is expected at the app database path as <uid>.db; for
				// example, uid 123 maps to 123.db.
				File dbFile = LauncherApplicationAgent.getInstance().getApplicationContext().getDatabasePath(accountUid + ".db");
				if (dbFile != null && dbFile.exists()) {
					return true;
				}
			} catch (Exception e) {
				// Any failure in the lookup counts as no database.
				return false;
			}
			return false;
		}
	}

	public static boolean isGoodNetwork() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isGoodNetwork()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else {
			try {
				ConnectivityManager cm = (ConnectivityManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				// Only a connected Wi-Fi network counts as good, so mobile data returns false. A
				// null NetworkInfo throws inside the try and also ends in false.
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo.isConnected()) {
					return true;
				}
			} catch (Exception e) {
				SocialLogger.error("cm", e);
			}
			return false;
		}
	}

	public static boolean isNetworkConnected() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isNetworkConnected()", new Class[0], Boolean.TYPE);
		if (result.isSupported) {
            return (Boolean) result.result;
		} else {
			ConnectivityManager cm = (ConnectivityManager) AlipayApplication.getInstance().getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no network, which gives false. A
			// network that is still connecting counts as connected.
			NetworkInfo info = cm.getActiveNetworkInfo();
			return (info != null && info.isConnectedOrConnecting());
		}
	}

	/**
	 * 获得自己的userid
	 * 
	 * @return String
	 */
	public static String obtainUserId() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "obtainUserId()", new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		} else {
			AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
			if (accountService != null) {
				// This returns null when the account service cannot be found.
				return accountService.getCurrentLoginUserId();
			} else {
				return null;
			}
		}
	}

	/**
	 * 获得自己的用户信息
	 * 
	 * @return UserInfo
	 */
	public static UserInfo obtainUserInfo() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "obtainUserInfo()", new Class[0], UserInfo.class);
		if (result.isSupported) {
			return (UserInfo) result.result;
		} else {
			AuthService loginService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
			if (loginService != null) {
				UserInfo userInfo = loginService.getUserInfo();
				if (userInfo == null) {
					// If there is no current user info, the last logged-in user's info is used
					// instead; the result can still be null.
					userInfo = loginService.getLastLoginedUserInfo();
				}
				return userInfo;
			} else {
				return null;
			}
		}
	}

	/**
	 * 安全的设置线程的优先级
	 * 
	 * @param logTag
	 * @param t
	 * @param priority
	 *            1 ~ 10
	 * @return 原优先级，参数无效时返回0
	 */
	public static int setThreadPriority(String logTag, Thread t, int priority) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { logTag, t, Integer.valueOf(priority) }, null, changeQuickRedirect, true, "setThreadPriority(java.lang.String,java.lang.Thread,int)", new Class[] { String.class, Thread.class, Integer.TYPE }, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		} else if (t == null || priority <= 0 || priority > Thread.MAX_PRIORITY) {
			return 0;
		}
		// The previous priority is read before any change, so the old value is returned even if
		// setPriority then throws. The default of 5 is used only if getPriority itself fails.
		int oldPriority = Thread.NORM_PRIORITY;
		try {
			oldPriority = t.getPriority();
			if (oldPriority != priority) {
				t.setPriority(priority);
			}
			SocialLogger.info("cm", "设置线程" + logTag + " priority" + oldPriority + ":" + priority);
		} catch (Exception e) {
			SocialLogger.error("cm", e);
		}
		return oldPriority;
	}

	public static String toDBC(String input) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { input }, null, changeQuickRedirect, true, "toDBC(java.lang.String)", new Class[] { String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		} else if (input == null){
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i< c.length; i++) {
			// U+3000, the ideographic space (12288), becomes the ASCII space (32).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E (65281 to 65374) are shifted down by 65248 to
			// ASCII 33 to 126; for example, full-width A (65313) becomes 65. Other characters are
			// left as they are.
			if (c[i]> 65280&& c[i]< 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
}
