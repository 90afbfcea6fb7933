/*
 * Runs as a micro-application whose only job is to open one Activity, chosen by a "target" string
 * in the launch bundle. onCreate stores the bundle, and onStart reads "target" from it, falling
 * back to "default" when it is absent or empty. onStart then resolves that key to a class through
 * O2oIntlSchemeRouteMap and starts the class with the whole bundle copied into the intent's
 * extras. If no class is found, it logs an error and starts nothing. The other lifecycle callbacks
 * are empty, and canRestart refuses a restart for every bundle.
 */
package com.alipay.android.phone.wallet.o2ointl.app;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

public class O2oIntlApp extends ActivityApplication {
    /**
     * Launch bundle saved by onCreate and read only in onStart; it may be null, and every read
     * checks for that.
     */
    private Bundle mParams;

	@Override
	public boolean canRestart(Bundle bundle) {
		return false;
	}

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle params) {
        mParams = params;
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}

	@Override
	protected void onRestart(Bundle bundle) {
	}

	@Override
	protected void onStart() {
        // Example: a null bundle, a missing "target" key or an empty value all end up as
        // "default", which is then looked up like any other key.
        String target = mParams == null ? null : mParams.getString(KEY_TARGET);
        if (TextUtils.isEmpty(target)) {
            target = KEY_TARGET_DEFAULT;
        }
        LogCatLog.d(TAG, "The target activity is: " + target);

        Class<?> targetClass = O2oIntlSchemeRouteMap.getTargetClass(target);
        // A null class means the key has no route, so only an error is logged and no activity is
        // started.
        if(targetClass == null) {
            LoggerFactory.getTraceLogger().error("O2OApp", "The target class is null");
        }else {
            LogCatLog.d(TAG, "The target is: " + targetClass);
            // redirect to Activity
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            Application context = microApplicationContext.getApplicationContext();
            
            Intent intent = new Intent();
            // Explicit intent built against the application context, because this object is not a
            // Context itself.
            intent.setClass(context, targetClass);
            if(mParams != null) {
                // Every launch parameter, including "target" itself, is passed on as an extra for
                // the target Activity to read.
                intent.putExtras(mParams);
            }
            microApplicationContext.startActivity(this, intent);
        }
        // Written on both paths, whether or not an activity was started.
        LoggerFactory.getTraceLogger().debug(TAG, "o2oin");
	}

	@Override
	protected void onStop() {
	}

    private static final String TAG = "O2oIntlApp";
    private static final String KEY_TARGET = "target";
    private static final String KEY_TARGET_DEFAULT = "default";
}
