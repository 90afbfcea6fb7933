/*
 * Starts performance timing for a tiny app that is being opened as an H5 page. beginTrackH5
 * records the app id, finds and caches the H5 service, registers the performance plugin config the
 * first time a service is available, and then seeds the performance logger with one
 * elapsed-realtime timestamp. All three methods synchronize on the class, so the cached service
 * and the registration flag are read and written under the same lock.
 */
package com.alipay.tinybootloader;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashSet;

public class H5Util {

    public static HashSet<String> tinyAppIds = new HashSet<>();
    private static H5Service h5Service;
    private static boolean pluginConfigAdded = false;
    /**
     * Caches the service only once the lookup returns non-null, so a failed lookup is retried on
     * the next call.
     */
    private static synchronized H5Service getH5Service() {
        if (h5Service == null) {
            h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        }
        return h5Service;
    }

    /**
     * Does nothing when the service is null, and the flag stays false, so a later beginTrackH5 can
     * still register the page-event plugin config once.
     */
    private static synchronized void registerPluginConfig(H5Service h5Service) {
        if (h5Service != null && !pluginConfigAdded) {
            H5PluginConfig config = new H5PluginConfig("android-phone-mobilesdk-tinybootloader", TinyH5PerformancePlugin.class.getName(), "page", "h5PageStarted|h5PageFinished|h5PageRender|pushWindow|h5PageClosed");
            h5Service.addPluginConfig(config);
            pluginConfigAdded = true;
        }
    }

    public static synchronized void beginTrackH5(String appId) {
        // When tracking is switched off, nothing is recorded and no plugin is registered.
        if (TinyConfig.NEED_TRACK_H5_COST == false) {
            return;
        }
        tinyAppIds.add(appId);
        LoggerFactory.getTraceLogger().debug("TinyBootloader", "beginTrackH5 appId: " + appId);
        H5Service h5Service = getH5Service();
        registerPluginConfig(h5Service);

        // A single timestamp feeds both the prepare time and the open time, so the two start
        // points are equal.
        long time = SystemClock.elapsedRealtime();
        TinyH5PerformanceLogger.init(appId);
        TinyH5PerformanceLogger.setPreload(false);
        TinyH5PerformanceLogger.setLocal(true);
        TinyH5PerformanceLogger.setPrepareTime(time);
        TinyH5PerformanceLogger.setOpenAppTime(time);
    }

}
