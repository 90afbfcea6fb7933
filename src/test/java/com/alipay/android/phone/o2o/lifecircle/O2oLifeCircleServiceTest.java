package com.alipay.android.phone.o2o.lifecircle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The life circle's service, found through the framework's table by its interface, checks with
 * the server whether the user may ask a public question; when the server can't be reached the
 * page tells the user so (a toast) and no question page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oLifeCircleServiceTest {

    @Test
    public void askingAPublicQuestionWithoutTheServerTellsTheUser() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        O2oLifeCircleService service = context.findServiceByInterface(O2oLifeCircleService.class.getName());
        assertNotNull(service);
        assertTrue(service instanceof O2oLifeCircleServiceImpl);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        service.gotoPublicQuestion(page, false);

        Await.until("a toast", () -> ShadowToast.shownToastCount() != 0);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
