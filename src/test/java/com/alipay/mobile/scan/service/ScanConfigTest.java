package com.alipay.mobile.scan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The scan page's config, found through the framework, answers from memory without waiting: a
 * switch of the config service reaches it in the background, and a page-local ("___") value put
 * into it stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanConfigTest {

    @Test
    public void serviceSwitchReachesTheScanConfig() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = context.findServiceByInterface(ConfigService.class.getName());
        LowBlockingConfigService scanConfig = context.findServiceByInterface(LowBlockingConfigService.class.getName());
        assertNotNull(scanConfig);
        configService.saveConfigs(Collections.singletonMap("scan_torch_switch", "on"));
        scanConfig.setup();

        assertEquals("on", awaitCached(scanConfig, "scan_torch_switch"));

        scanConfig.putLocalConfig("___scan_guide_shown", "1");
        assertEquals("1", awaitCached(scanConfig, "___scan_guide_shown"));
        scanConfig.cleanup();
    }

    @Test
    public void keyRemovedFromTheServiceLeavesTheScanConfig() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ConfigService configService = context.findServiceByInterface(ConfigService.class.getName());
        LowBlockingConfigService scanConfig = context.findServiceByInterface(LowBlockingConfigService.class.getName());
        configService.saveConfigs(Collections.singletonMap("scan_beep_switch", "on"));
        scanConfig.setup();
        assertEquals("on", awaitCached(scanConfig, "scan_beep_switch"));

        configService.saveConfigs(Collections.singletonMap("scan_beep_switch", null));
        Await.until("the removed scan_beep_switch to leave the cache",
                () -> scanConfig.getCacheConfig("scan_beep_switch") == null);
        scanConfig.cleanup();
    }

    /** The memory value of key once the config's background thread has filled it (within 5 s). */
    private static String awaitCached(LowBlockingConfigService config, String key) throws InterruptedException {
        return Await.value("the cached " + key, () -> config.getCacheConfig(key));
    }
}
