/*
 * Micro-application entry that opens the inside-auth management screen. onCreate and onRestart
 * store the launch Bundle in mParam. onStart then reads a switch from InsideSwitchConfig. When the
 * switch is on, it hands this app and the bundle to an OtpInsideManageAppService looked up through
 * the launcher's service registry. Otherwise it starts OtpInsideManageActivity with the bundle's
 * contents as intent extras.
 */
package com.alipay.android.phone.authmanager;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.authmanager.ui.OtpInsideManageActivity;
import com.alipay.android.phone.buscode.config.InsideSwitchConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobilesecurity.service.OtpInsideManageAppService;

/**
 * @desc：入口
 */
public class OtpInsideManageApp extends ActivityApplication {
    /**
     * Launch arguments from the latest onCreate or onRestart. May be null, which the activity path
     * checks before copying extras.
     */
    private Bundle mParam;

	@Override
	protected void onCreate(Bundle bundle) {
		this.mParam = bundle;
	}

	@Override
	protected void onStart() {
		LoggerFactory.getTraceLogger().info("smartwear",
				"OtpInsideManageApp::onStart >> inside auth manager.");

        boolean isDegrade = InsideSwitchConfig.isAuthManagerDegrade();
        if (isDegrade) {
            LoggerFactory.getTraceLogger().info("smartwear",
                    "OtpInsideManageApp::onStart >> auth manager degrade.");
            // Any Throwable from the service lookup or from startApp is only logged, so this call
            // then opens no screen.
            try {
                OtpInsideManageAppService appService = (OtpInsideManageAppService)LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(OtpInsideManageAppService.class.getName());

                appService.startApp(this, mParam);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("smartwear", t);
            }

        } else {
            Intent intent = new Intent(getMicroApplicationContext().
                    getApplicationContext(),
                    OtpInsideManageActivity.class);

            // A null bundle is skipped rather than copied, so the activity starts with no extras.
            if (mParam != null) {
                intent.putExtras(mParam);
            }

            getMicroApplicationContext().startActivity(this, intent);
        }
	}
	
	@Override
	protected void onDestroy(Bundle bundle) {
		
	}
	
	@Override
	protected void onStop() {
		
	}
	
	@Override
	protected void onRestart(Bundle bundle) {
		// The new bundle is stored before onStart runs again, so a restart routes with the fresh
		// arguments rather than the ones from onCreate.
		this.mParam = bundle;
        onStart();
	}
	
	@Override
	public String getEntryClassName() {
		return null;
	}
}
