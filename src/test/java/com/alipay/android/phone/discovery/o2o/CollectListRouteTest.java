package com.alipay.android.phone.discovery.o2o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.discovery.o2o.collectlist.activity.CollectListActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Started for "collectList", the local-services app starts the followed-shops page.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectListRouteTest {

    @Test
    public void o2oAppStartsTheCollectList() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "collectList");
        context.startApp(null, "20000238", params);

        Intent started = Await.startedActivity(CollectListActivity.class);
        assertNotNull(started);
        assertEquals(CollectListActivity.class.getName(), started.getComponent().getClassName());
    }
}
