/*
 * Launch entry for the life-circle app. It keeps the start bundle and registers for home-page city
 * messages on create. On start or restart it routes the bundle's "target" string through RouteMap
 * to an activity. A class from RouteMap takes precedence over a class name, and the whole bundle
 * is copied into the intent. onRestart replaces the kept bundle before routing again, so the
 * newest parameters are used.
 */
package com.alipay.android.phone.o2o.lifecircle;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

public class O2oLifecircleApp extends ActivityApplication {
    /**
     * APP_ID
     */
    public static final String APP_ID = "20001115";
    /**
     * 启动参数
     */
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle bundle) {
        // Kept for onStart, which reads it after creation.
        extras = bundle;
        // 注册城市消息通知
        LifeCircleUtil.registerHomePageCitySelectMsg();
    }

    @Override
    protected void onStart() {
        // Without extras the target stays null. Neither RouteMap map stores a null key, so both
        // lookups return null and nothing is launched.
        String target = null;
        if (extras != null) {
            target = extras.getString("target");
        }

        Class<?> target_class = RouteMap.getTargetClass(target);
        String target_class_name = RouteMap.getTargetClassName(target);

        // An unknown target launches nothing.
        if (target_class != null || target_class_name != null) {
            Application context = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();

            Intent intent = new Intent();
            if (target_class != null) {
                intent.setClass(context, target_class);
            } else {
                intent.setClassName(context, target_class_name);
            }

            if (extras != null) {
                // The extras go into a fresh Bundle copy, which still contains the target key
                // itself.
                Bundle bundle = new Bundle();
                bundle.putAll(extras);

                intent.putExtras(bundle);
            }

            AlipayUtils.startActivity(intent);
        }

    }

    @Override
    protected void onRestart(Bundle bundle) {
        extras = bundle;
        onStart();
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

}
