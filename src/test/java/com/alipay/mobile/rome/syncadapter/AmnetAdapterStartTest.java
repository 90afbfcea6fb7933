package com.alipay.mobile.rome.syncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync service, when it is created, loads the amnet adapter by its name; with no tunnel in the
 * build the adapter reads the link as broken.
 */
@RunWith(RobolectricTestRunner.class)
public class AmnetAdapterStartTest {

    @Test
    public void syncServiceLoadsTheAmnetAdapter() throws Exception {
        assertNotNull(LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName()));
        Field instance = AmnetAdapterService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Await.until("the adapter's instance", () -> {
            try {
                return instance.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(instance.get(null) instanceof AmnetAdapterServiceImpl);
        assertEquals(AmnetAdapterService.LinkConstant.STATE_BROKEN, AmnetAdapterService.getInstance().getConnState());
    }
}
