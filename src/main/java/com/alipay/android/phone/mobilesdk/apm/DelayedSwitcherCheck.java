/*
 * Runs once after ApmReflectedEntry posts it to the main looper three seconds after main-process
 * start, then hands the work to the shared HandlerFactory handler. That work registers a listener
 * for the close-tracker key and applies the key's current value at once. This keeps the stored
 * full-link flag in line with config both now and after later changes. Failures are logged and
 * swallowed.
 */
package com.alipay.android.phone.mobilesdk.apm;

import android.app.Application;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

final class DelayedSwitcherCheck implements Runnable {

    final Application application;

    DelayedSwitcherCheck(Application application){
        this.application = application;
    }

    @Override
    public final void run() {
        // Re-posting moves the service lookup and config read from the main looper onto the
        // HandlerFactory handler.
        HandlerFactory.getInstance().handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ConfigService service = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(ConfigService.class.getName());
                    // Without ConfigService, neither the listener nor the current value is
                    // applied, and the stored flag keeps its previous state.
                    if (service != null) {

                        // update switcher when close switcher is changed.
                        service.addConfigChangeListener(new SwitchConfigListener(application));

                        // update the current switch state for launch process.
                        String curValue = service.getConfig("ig_closeFullLinkTracker");
                        // updateFLSwitcher treats a null or "false" value as enabled, so an unset
                        // key leaves tracking on.
                        ApmReflectedEntry.updateFLSwitcher(application, curValue);
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("FLink", "checkFLSwitcherInternal, unhandled error.", t);
                }
            }
        });
    }
}
