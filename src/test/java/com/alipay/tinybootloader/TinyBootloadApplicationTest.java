package com.alipay.tinybootloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.appstoreapp.cache.AppCache;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.openplatform.apps.TinyApp;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * A tiny app the app center describes (engine type "tinyApp") starts through the boot loader's
 * engine, registered by its pipeline when the tab launcher is up; without the tiny engine in the
 * client it falls back to the H5 app, which opens the app's page in the container's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyBootloadApplicationTest {

    @Test
    public void tinyAppFallsBackToItsH5Page() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED").start();
        AppEntity entity = new AppEntity();
        entity.setAppId("2018000000000001");
        entity.setInstallerType("tinyApp");
        TinyApp app = new TinyApp();
        app.setAppInfo(entity);
        AppCache.registerAppDescription(app);

        Bundle params = new Bundle();
        params.putString("url", "https://example.com/tiny/index.html");
        context.startApp(null, "2018000000000001", params);
        ShadowLooper.idleMainLooper();

        assertTrue(context.findAppById("2018000000000001") instanceof TinyBootloadApplication);
        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/tiny/index.html", started.getStringExtra("url"));
    }

    @Test
    public void tinyAppStartedWithoutParamsRedirectsToItsNebulaApp() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED").start();
        for (String appId : new String[]{"2018000000000003", "2018000000000004"}) {
            AppEntity entity = new AppEntity();
            entity.setAppId(appId);
            entity.setInstallerType("tinyApp");
            TinyApp app = new TinyApp();
            app.setAppInfo(entity);
            AppCache.registerAppDescription(app);
        }
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("tiny_force_fallback_nebula_app",
                "{\"2018000000000003\":\"2018000000000004\"}"));

        context.startApp(null, "2018000000000003", null);

        assertTrue(Await.value("the Nebula app the tiny app falls back to",
                () -> context.findAppById("2018000000000004")) instanceof TinyBootloadApplication);
    }
}
