/*
 * Launches the favorites home activity each time the framework starts or restarts this micro app,
 * passing the launch bundle on as intent extras. onCreate stores the bundle, onStart launches with
 * it, and onRestart replaces it with the new bundle before launching again.
 */
package com.alipay.android.phone.personalapp.favorite.app;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * 收藏应用主类
 */
public class FavoriteApp extends ActivityApplication {
    /**
     * 启动传参
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle intent) {
        // Kept so that onStart can pass it on to the activity.
        this.bundle = intent;
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onStart() {
        startFavoriteActivity(bundle);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // The restart bundle replaces the stored one, so any later onStart uses the newest
        // parameters.
        this.bundle = bundle;
        startFavoriteActivity(bundle);
    }

    /**
     * 启动收藏首页
     *
     * @param bundle   启动传参
     */
    private static void startFavoriteActivity(Bundle bundle) {
        MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        Application context = microContext.getApplicationContext();
        // The activity is started on behalf of whichever micro app is on top at this moment.
        MicroApplication targetApp = microContext.findTopRunningApp();
        Intent newIntent = new Intent();
        if (bundle == null) {
        	newIntent.setClass(context, FavoriteNewHomeActivity.class);
        } else {
            String target = bundle.getString("target");
            if (TextUtils.equals("present", target)) {
                newIntent.setClass(context, FavoriteNewHomeActivity.class);
            } else {
                newIntent.setClass(context, FavoriteNewHomeActivity.class);
            }
            // Every launch parameter, target included, reaches the activity as an extra; a null
            // bundle starts it with no extras.
            newIntent.putExtras(bundle);
        }
        microContext.startActivity(targetApp, newIntent);
    }
}
