/*
 * Builds the Mist Config for this host. The logger, monitor and resource provider may be passed
 * in, and null arguments fall back to the Alipay implementations. The encryption, client-info and
 * script providers are created fresh for each instance. Debug mode is read once, when the class
 * loads.
 */
package com.lorrezo.android.mist.provider;

import com.alipay.android.phone.o2o.o2ocommon.util.mist.AlipayScriptProvider;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;

public class AlipayConfig extends Config {

    /**
     * Evaluated at class initialization, so the launcher application context must already exist
     * when AlipayConfig is first used.
     */
    private static final boolean debugMode = ReadSettingServerUrl.isDebug(LauncherApplicationAgent.getInstance()
            .getApplicationContext());

    public AlipayConfig() {
        this(null, null, null);
    }

    public AlipayConfig(Logger logger, Monitor monitor, ResProvider resProvider) {
        LoggerFactory.getTraceLogger().debug("AlipayConfig", "Mist Config create!");
        this.logger = logger != null ? logger : new AlipayLogger();
        this.monitor = monitor != null ? monitor : new AlipayMonitor();
        this.resProvider = resProvider != null ? resProvider : new AlipayResProvider();
        encryptProvider = new AlipayEncryptProfider();
        clientInfoProvider = new AlipayClientInfoProvider();

        scriptProvider = new AlipayScriptProvider();
    }

    @Override
    public boolean isDebug() {
        return debugMode;
    }

    public static AlipayConfig create() {
        return new AlipayConfig();
    }

    public void setResProvider(ResProvider resProvider) {
        this.resProvider = resProvider;
    }
}
