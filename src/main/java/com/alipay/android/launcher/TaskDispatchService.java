package com.alipay.android.launcher;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Orders the launcher's start-up work around app starts and the scan page.
 */
public abstract class TaskDispatchService extends ExternalService {

    /** Told before and after an app is started. */
    public interface StartAppCallback {
        void onBeforeStartApp(String appid);

        void onAfterStartApp(String appid);
    }

    /** state: 0 scan entered, 1 scan work may be released, 2 scan left. */
    public abstract void notifyScanApp(int state);

    /** state: 0 the app is being started, 1 its start is over. */
    public abstract void notifyStartApp(String appId, int state);

    public abstract void registerStartAppCallback(StartAppCallback callback);

    public abstract void unregisterStartAppCallback(StartAppCallback callback);
}
