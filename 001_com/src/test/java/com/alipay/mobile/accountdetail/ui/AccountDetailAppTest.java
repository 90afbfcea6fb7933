package com.alipay.mobile.accountdetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The balance's account detail app, started by its app id (20000019), opens the page its path
 * names: "detaillist" the balance's movement list, which queries the movements (the bill gateway's
 * query has no operation type the RPC stand-in could answer, so the list shows the network tip);
 * "point" the points list page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailAppTest {

    private static Intent startApp(String path) throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("path", path);
        context.startApp(null, "20000019", params);
        Intent started = Await.startedActivity();
        return started;
    }

    @Test
    public void detailListPathOpensTheMovementList() throws Exception {
        Intent started = startApp("detaillist");
        assertNotNull(started);
        assertEquals(DealListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<DealListActivity_> page = Robolectric.buildActivity(DealListActivity_.class, started).setup();
        DealListActivity list = page.get();
        Await.until("the flow tip shown", () -> list.loadMoreController.getFlowTipView().getVisibility() == View.VISIBLE);
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.loadMoreController.getFlowTipView().getVisibility());
        assertEquals(0, list.dealListView.getAdapter().getCount());
    }

    @Test
    public void pointPathOpensThePointsList() throws Exception {
        Intent started = startApp("point");
        assertNotNull(started);
        assertEquals(PointListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<PointListActivity_> page = Robolectric.buildActivity(PointListActivity_.class, started).setup();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().titleBar);
        assertNotNull(page.get().pointList);
    }
}
