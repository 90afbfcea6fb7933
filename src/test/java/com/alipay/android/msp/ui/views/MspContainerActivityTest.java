package com.alipay.android.msp.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.phonecashier.apps.LocalViewApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A cashier business's page: the local view app opens a business for the pay code's result page,
 * which starts the cashier's container page for its biz id; the page joins the business's window
 * client (its presenter is the client's container presenter) and goes with the business's end.
 */
@RunWith(RobolectricTestRunner.class)
public class MspContainerActivityTest {

    @Test
    public void businessOpensItsContainerPage() throws Exception {
        // A page for no business closes at once. Built first, it also loads the page's classes, so
        // the business's 5 s wait for its page (a real timer) is not spent on class loading.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), MspContainerActivity.class)
                .putExtra("CallingPid", -1);
        assertTrue(Robolectric.buildActivity(MspContainerActivity.class, none).setup().get().isFinishing());

        Bundle params = new Bundle();
        params.putString("pageData", "{\"tplid\":\"QUICKPAY@cashier-result-flex\",\"data\":{\"amount\":\"12.00\"}}");
        params.putString("succNotifyName", "RESULT_PAGE_LOAD_SUCC_TEST");
        params.putString("failNotifyName", "RESULT_PAGE_LOAD_FAIL_TEST");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, LocalViewApp.ID, params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(MspContainerActivity.class);
        assertNotNull(started);
        int bizId = started.getIntExtra("CallingPid", 0);
        MspContext business = MspContextManager.getInstance().getContextByBizId(bizId);
        assertNotNull(business);

        ActivityController<MspContainerActivity> page = Robolectric.buildActivity(MspContainerActivity.class, started)
                .setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(bizId, page.get().getBizId());
        MspWindowClient client = (MspWindowClient) business.getMspUIClient();
        assertSame(page.get().getPresenter(), client.getContainerPresenter());
        assertSame(page.get(), client.getContainerPresenter().getIView());

        business.exit(0);
        page.get().disposeActivity();
        assertTrue(page.get().isFinishing());
    }
}
