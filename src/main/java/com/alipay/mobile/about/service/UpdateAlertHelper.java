package com.alipay.mobile.about.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;

/**
 * Shows the upgrade dialog of new upgrade information on the activity on top, on the main thread.
 */
public class UpdateAlertHelper {
    private static UpdateAlertHelper instance;
    private final MicroApplicationContext context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateAlertHelper(MicroApplicationContext context) {
        this.context = context;
    }

    public static synchronized UpdateAlertHelper getInstance(MicroApplicationContext context) {
        if (instance == null) {
            instance = new UpdateAlertHelper(context);
        }
        return instance;
    }

    /** New upgrade information came: show its dialog if an activity can show it now. */
    public void init() {
        tryToAlertUpdateDialog();
    }

    public void tryToAlertUpdateDialog() {
        final Activity activity = UpdateUtils.waitForSdkActivity();
        if (activity == null) {
            LoggerFactory.getTraceLogger().info("UPDATE", "no activity to show the upgrade dialog");
            return;
        }
        final UpdateServices updateServices = context.findServiceByInterface(UpdateServices.class.getName());
        if (updateServices == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateServices.updateImmediately(activity);
            }
        });
    }
}
