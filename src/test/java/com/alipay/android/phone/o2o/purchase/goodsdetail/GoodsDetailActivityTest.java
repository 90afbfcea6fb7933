package com.alipay.android.phone.o2o.purchase.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The purchase app, started by its app id with the target "goodsDetail" and a goods item's id,
 * opens the goods detail page, which shows its title bar and its block list.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @Test
    public void purchaseAppOpensTheGoodsDetailPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "goodsDetail");
        params.putString("itemId", "2016000000000001");
        context.startApp(null, "20001039", params);

        Intent started = Await.startedActivity(GoodsDetailActivity.class);
        assertNotNull(started);
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2016000000000001", started.getStringExtra("itemId"));

        ActivityController<GoodsDetailActivity> page = Robolectric.buildActivity(GoodsDetailActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertNotNull((APTitleBar) page.get().findViewById(R.id.title_bar));
        RecyclerView list = (RecyclerView) page.get().findViewById(R.id.nativeContainer);
        assertNotNull(list);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void aWebNoticeWithNonJsonDataLeavesTheGoodsDetailPageOpen() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "goodsDetail");
        params.putString("itemId", "2016000000000001");
        context.startApp(null, "20001039", params);

        Intent started = Await.startedActivity(GoodsDetailActivity.class);
        ActivityController<GoodsDetailActivity> page = Robolectric.buildActivity(GoodsDetailActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        // A web page asks the native page to refresh, with business data that is plain text.
        Intent notice = new Intent("NEBULANOTIFY_O2O_H5_NOTIFY");
        notice.putExtra("action", "refreshPage");
        notice.putExtra("appId", "20001039");
        notice.putExtra("target", "goodsDetail");
        notice.putExtra("bizData", "refresh");
        LocalBroadcastManager.getInstance(page.get()).sendBroadcastSync(notice);

        page.pause().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertNotNull(page.get().findViewById(R.id.nativeContainer));
    }
}
