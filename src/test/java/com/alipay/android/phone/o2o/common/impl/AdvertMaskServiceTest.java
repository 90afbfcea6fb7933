package com.alipay.android.phone.o2o.common.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local-services pages' advert (mask) service, found through the framework's table by its
 * interface, asks the advertisement service for a space; without the server the space can't be
 * had, so the page is told the request failed and no advert is kept for the space.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertMaskServiceTest {

    @Test
    public void aSpaceThatCantBeLoadedTellsThePageAndKeepsNoAdvert() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        O2OAdvertMaskService service = context.findServiceByInterface(O2OAdvertMaskService.class.getName());
        assertNotNull(service);
        assertTrue(service instanceof AdvertMaskServiceImpl);

        final AtomicInteger failed = new AtomicInteger();
        final AtomicInteger loaded = new AtomicInteger();
        service.register("O2O_HOME_MASK_TEST", new IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                loaded.incrementAndGet();
            }

            @Override
            public void onFail() {
                failed.incrementAndGet();
            }
        });
        Await.until("the mask image loaded or failed", () -> failed.get() + loaded.get() != 0);
        assertTrue(failed.get() == 1 && loaded.get() == 0);
        assertNull(service.getSpaceInfo("O2O_HOME_MASK_TEST"));
    }
}
