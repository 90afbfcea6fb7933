package com.alipay.mobile.bill.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.mobile.bill.list.ui.BillListActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The bills app, started through the framework by its app id, shows a signed-in user's bill list page. */
@RunWith(RobolectricTestRunner.class)
public class BillListAppTest {

    @Test
    public void billsAppShowsTheBillList() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000003", null);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(BillListActivity_.class);
        assertNotNull(started);
        assertEquals(BillListActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<BillListActivity_> page = Robolectric.buildActivity(BillListActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));
        assertNotNull(page.get().findViewById(R.id.bill_list_view));
    }
}
