/*
 * A micro application that opens a settings screen every time it starts or restarts, choosing
 * between MySettingActivity_ and UserSettingActivity_ by a config switch. It keeps no launch
 * arguments: onCreate only logs, and onStart and onRestart both call routeMySetting. Each method
 * first asks PatchProxy and skips its body when it reports the call as supported.
 */
package com.alipay.android.phone.home.application;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.home.setting.MySettingActivity_;
import com.alipay.android.phone.home.user.ui.UserSettingActivity_;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

public class MySettingApp extends ActivityApplication {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MySettingApp";
	private static final String ID = "20000725";

	@Override
	public String getEntryClassName() {
		return "";
	}

	@Override
	public void onCreate(Bundle arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "MySettingApp onCreate");
	}


	@Override
	public void onStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "MySettingApp onStart");
		routeMySetting();
	}

	@Override
	public void onRestart(Bundle arg) {
		if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
			return;
		}
			LoggerFactory.getTraceLogger().debug(TAG, "MySettingApp onRestart");
		routeMySetting();
	}

	private void routeMySetting() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "routeMySetting()", new Class[0], void.class).isSupported) {
			//跳转到设置
			try {
				// Only the exact string "true" selects MySettingActivity_; null, empty or any
				// other value falls back to UserSettingActivity_. The switch is read on every
				// start or restart, so a changed value applies from the next launch.
				if (TextUtils.equals(SwitchConfigUtils.getConfigValue("USE_NEW_SETTING_PAGE"), "true")) {
					// Activities are started by class name only; no extras from the launch reach
					// the settings screen.
					getMicroApplicationContext().startActivity(this, MySettingActivity_.class.getName());
				} else {
					getMicroApplicationContext().startActivity(this, UserSettingActivity_.class.getName());
				}
			} catch (Exception e) {
				// Failure is logged and the micro application is then ended by its ID.
				LoggerFactory.getTraceLogger().error(TAG, "create MySettingApp failed! ", e);
				getMicroApplicationContext().finishApp(null, ID, null);//如果该Activity没有被启动的时候失败，结束minapp，防止App悬挂
			}
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy(Bundle arg) {
	}
}
