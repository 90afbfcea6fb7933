package com.alipay.mobile.tinyappservice.tinypermission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page asks to remove a tiny app's history (removeHistoryInfo): the tiny-app API provider
 * registered with the container drops the permission info it kept for that app.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyAppHistoryInfoPluginTest {

    @Test
    public void historyRemovalDropsTheAppsPermissionInfo() throws Exception {
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Bundle bundle = new H5Bundle();
        bundle.getParams().putString("url", "https://example.com/tiny.html");
        H5Page page = h5Service.createPage(activity, bundle);
        assertNotNull(page);

        H5ApiManagerImpl manager = (H5ApiManagerImpl) H5Utils.getProvider(H5ApiManager.class.getName());
        assertFalse(manager.hasPermission("2021000000000001", "tinyRpc", "JSAPI_SP_Config", page));
        assertTrue(manager.permissionInfo.containsKey("2021000000000001"));

        assertTrue(((H5BridgeImpl) page.getBridge()).onMessageFromJs("h5container.message: {\"func\":\"removeHistoryInfo\","
                + "\"param\":{\"appId\":\"2021000000000001\"},\"clientId\":\"hist_1\"}"));
        Await.until("the history removed", () -> !manager.permissionInfo.containsKey("2021000000000001"));
        assertFalse(manager.permissionInfo.containsKey("2021000000000001"));
    }
}
