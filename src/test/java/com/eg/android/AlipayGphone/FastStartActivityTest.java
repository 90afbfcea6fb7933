package com.eg.android.AlipayGphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alipay.android.phone.wallet.inwallet.service.StandAloneService;
import com.alipay.mobile.framework.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The offline barcode page (BarcodeFragment in FastStartActivity) lays out its codes and asks for
 * one; no pay code can be made in this program, so the page hands the user back to the wallet's pay
 * code app through the wallet's StandAloneService and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FastStartActivityTest {

    @Test
    public void pageWithoutACodeGoesBackToTheWallet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, StandAloneService.class);
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(StandAloneService.class).create().get().onBind(new Intent()));

        ActivityController<FastStartActivity> controller = Robolectric.buildActivity(FastStartActivity.class).setup();
        FastStartActivity page = controller.get();
        assertNotNull(page.findViewById(app.getResources().getIdentifier("osp_tabs", "id", app.getPackageName())));
        Intent[] withData = new Intent[1];
        Await.until("the start back to the wallet and the page closing", () -> {
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getData() != null) {
                withData[0] = next;
            }
            return withData[0] != null && page.isFinishing();
        });
        Intent started = withData[0];
        assertNotNull(started);
        assertEquals("walletapp://platformapi/startapp?appId=20000056", started.getDataString());
        assertTrue(page.isFinishing());
    }
}
