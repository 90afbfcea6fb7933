package com.alipay.mobile.nebulabiz.serviceworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.appstoreapp.cache.AppCache;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.apps.H5App;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web app the app center describes (engine type "H5App") starts by its own id through the
 * container's engine, registered at start: its page opens in the container's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class H5AppEngineTest {

    @Test
    public void appCenterWebAppOpensItsPage() {
        AppEntity entity = new AppEntity();
        entity.setAppId("77700001");
        entity.setInstallerType("H5App");
        H5App app = new H5App();
        app.setAppInfo(entity);
        AppCache.registerAppDescription(app);

        Bundle params = new Bundle();
        params.putString("url", "https://example.com/web/index.html");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "77700001", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(H5Activity.class);
        assertNotNull(started);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/web/index.html", started.getStringExtra("url"));
    }
}
