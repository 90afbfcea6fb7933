package com.alipay.android.phone.o2o.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.purchase.orderlist.OrderListActivity;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The purchase app, started by its app id with the target "orderList", opens the order center,
 * whose tab page shows the title bar with the orders' title.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oPurchaseAppTest {

    @Test
    public void purchaseAppOpensTheOrderCenter() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "orderList");
        context.startApp(null, "20001039", params);

        Intent started = Await.startedActivity(OrderListActivity.class);
        assertNotNull(started);
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("orderList", started.getStringExtra("target"));

        ActivityController<OrderListActivity> page = Robolectric.buildActivity(OrderListActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.get().findViewById(R.id.title_bar);
        assertNotNull(titleBar);
        assertEquals(page.get().getString(R.string.tab_order_list_title), titleBar.getTitleText().getText().toString());
    }
}
