/*
 * Controls whether heap dumps are taken on out-of-memory errors. setup runs its body once per
 * process. It reads the OOMErrorDumpV config value, registers a listener so later syncs of that
 * key run processConfig again, and schedules a background cleanup of expired dump files.
 * processConfig turns dumping on when the current product version appears in the comma-separated
 * value, and also for the test, dev or rc release types and for debug builds. setup also disables
 * one named service component on devices whose model string contains a fixed value.
 */
package com.alipay.mobile.framework.exception;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MemoryUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OOMErrorConfig {
    
    /**
     * Set after the first setup attempt even if that attempt failed, so the config work is never
     * retried. Being volatile, and set inside the synchronized setup, makes it visible across
     * threads.
     */
    private static volatile boolean initialized = false;
    
    /**
     * Entries are matched exactly and are not trimmed. With value "a,b" and product version "b",
     * dumping is enabled; with product version "c" it is set to false. A null or empty value
     * leaves the current switch as it is. The release-type and debug checks run last, so they
     * override a false from the list.
     */
    private static void processConfig(String version) {
        
        try {
            
            if (version != null && version.length() > 0) {
                String[] nums = version.split(",");
                
                String productVersion = LoggerFactory.getLogContext().getProductVersion();
                
                boolean dumpswitch = false;
                for (String num : nums) {
                    if (num.equals(productVersion)) {
                        dumpswitch = true;
                    }
                }
                
                MemoryUtil.setShouldDumpOOMHeap(dumpswitch);
            }
            
            LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ChannelConfig.class.getName());
            
            LoggerFactory.getTraceLogger().debug("OOMErrorConfig.processConfig()",
                "releaseType:" + AppInfo.getInstance().getReleaseType());
            
                        
            
            if ("test".equalsIgnoreCase(AppInfo.getInstance().getReleaseType())
                || "dev".equalsIgnoreCase(AppInfo.getInstance().getReleaseType())
                || "rc".equalsIgnoreCase(AppInfo.getInstance().getReleaseType())) {
                MemoryUtil.setShouldDumpOOMHeap(true);
            }
            
            if (LogUtil.isDebug())
            {
                MemoryUtil.setShouldDumpOOMHeap(true);
            }
        } catch (Throwable e) {
            
            // Any throwable is logged and swallowed, so a bad value cannot break startup or the
            // sync callback.
            LoggerFactory.getTraceLogger().warn("OOMErrorConfig.processConfig()", e);
        }
    }
    
    public static synchronized void setup() {
        
        if (!initialized) {
            try {
                ConfigService configService = (ConfigService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
                
                // If the service lookup or any step here throws, the rest of this block is skipped
                // and only a warning is logged; initialized is still set below.
                String dumpconfig = configService.getConfig("OOMErrorDumpV");
                processConfig(dumpconfig);
                
                configService
                    .registerSyncReceiverListener(new ConfigService.SyncReceiverListener() {
                        
                        public List<String> getKeys() {
                            List<String> configkeys = new ArrayList<String>();
                            configkeys.add("OOMErrorDumpV");
                            return configkeys;
                        }
                        
                        // A synced value for this key is applied the same way as the value read at
                        // startup.
                        public void onSyncReceiver(String key, String version) {
                            if ("OOMErrorDumpV".equals(key)) {
                                processConfig(version);
                            }
                            
                        }
                        
                    });
                
                // The cleanup runs on the shared async executor, so setup does not wait for file
                // I/O.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MemoryUtil.clearExpiredFiles(LauncherApplicationAgent.getInstance().getApplicationContext(), false); 
                    }
                }, "OOMErrorConfig.clear");                
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("OOMErrorConfig.setup()", e);
            }
            initialized = true;
            
            
            // disable this service component on X6Plus devices
            try {
                // On matching devices the listed component is disabled with DONT_KILL_APP, so the
                // running process is not killed. Its state is then read back and logged.
                if (Build.MODEL.contains("X6Plus")) {
                    String[] strSvs = new String[] {"org.zenlevan.android.ipp.binder.IppService"};
                    for (int i = 0; i <= 0; i++) {
                        String strSv = strSvs[i];
                        if (TextUtils.isEmpty(strSv)) {
                            continue;
                        }
                        
                        try {
                            Context cx = LauncherApplicationAgent.getInstance()
                                .getApplicationContext();
                            ComponentName cmName = new ComponentName(cx, strSv);
                            PackageManager pm = cx.getPackageManager();
                            // The write is skipped when the component is already disabled.
                            if (pm.getComponentEnabledSetting(cmName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                pm.setComponentEnabledSetting(cmName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                            int state = pm.getComponentEnabledSetting(cmName);
                            LoggerFactory.getTraceLogger().warn("OOMErrorConfig", cmName.getClassName() + " = " + state);
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().warn("OOMErrorConfig", t);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("OOMErrorConfig", e);
            }
        }
    }
    
}
