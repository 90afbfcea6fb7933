package com.alipay.android.phone.o2o.purchase.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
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
 * The purchase app, started by its app id with the target "orderDetail" and an order number,
 * opens the order's page, which shows its title and asks for the order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void purchaseAppOpensTheOrderPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "orderDetail");
        params.putString("orderNo", "20260101000001");
        context.startApp(null, "20001039", params);

        Intent started = Await.startedActivity(OrderDetailActivity.class);
        assertNotNull(started);
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("20260101000001", started.getStringExtra("orderNo"));

        ActivityController<OrderDetailActivity> page = Robolectric.buildActivity(OrderDetailActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        APTitleBar titleBar = (APTitleBar) page.get().findViewById(R.id.title_bar);
        assertNotNull(titleBar);
        assertEquals(page.get().getString(R.string.order_detail_title), titleBar.getTitleTextView().getText().toString());
    }
}
