package com.alipay.android.phone.discovery.envelope.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.alipay.android.phone.discovery.envelope.R;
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

import java.util.concurrent.TimeUnit;


/**
 * The envelope app started with the received list target from inside the app opens the list of
 * my envelopes with its two tabs (received, sent).
 */
@RunWith(RobolectricTestRunner.class)
public class AllCouponListPageTest {

    @Test
    public void receiveListOpensMyEnvelopes() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setIsCertified("Y");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "receiveList");
        params.putString("schemeMode", "portalInside");
        context.startApp(null, "88886666", params);
        ShadowLooper.idleMainLooper();
        Intent started = Await.startedActivity(AllCouponList.class);
        assertEquals(AllCouponList.class.getName(), started.getComponent().getClassName());

        ActivityController<AllCouponList> page = Robolectric.buildActivity(AllCouponList.class, started).setup();
        // the page attaches its tabs' pager 100 ms after it starts
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(page.get().isFinishing());
        ViewPager pager = page.get().findViewById(R.id.fragments);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(page.get().findViewById(R.id.list));
    }
}
