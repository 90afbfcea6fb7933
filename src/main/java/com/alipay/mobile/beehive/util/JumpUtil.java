package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.lang.ref.WeakReference;

/**
 * Going elsewhere: a scheme url through the framework's SchemeService, an app by its id, or an
 * activity of the running app (for a result, through the top activity).
 */
public class JumpUtil {

    /** True when the scheme service took the url. */
    public static boolean processSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SchemeService service = ServiceUtil.getServiceByInterface(SchemeService.class);
        if (service == null) {
            return false;
        }
        return service.process(Uri.parse(url)) == 0;
    }

    public static void startApp(Bundle params, String appId) {
        MicroApplicationContext context = ServiceUtil.context();
        if (context == null) {
            return;
        }
        MicroApplication top = context.findTopRunningApp();
        try {
            context.startApp(top == null ? null : top.getAppId(), appId, params);
        } catch (Exception e) {
            android.util.Log.w("JumpUtil", "startApp " + appId, e);
        }
    }

    public static void startActivity(Bundle params, Class<?> activityClass) {
        MicroApplicationContext context = ServiceUtil.context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), activityClass);
        if (params != null) {
            intent.putExtras(params);
        }
        context.startActivity(context.findTopRunningApp(), intent);
    }

    public static void startActivityForResult(Bundle params, Class<?> activityClass, int requestCode) {
        MicroApplicationContext context = ServiceUtil.context();
        if (context == null) {
            return;
        }
        WeakReference<Activity> top = context.getTopActivity();
        Activity activity = top == null ? null : top.get();
        Intent intent = new Intent(activity != null ? activity : context.getApplicationContext(), activityClass);
        if (params != null) {
            intent.putExtras(params);
        }
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivityForResult(context.findTopRunningApp(), intent, requestCode);
        }
    }
}
