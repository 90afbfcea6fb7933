package com.alipay.mobile.securitybiz.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.taobaoname.TaobaoNameDisplayActivity;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Taobao member name app, started by its app id 20000710 (the person center's row) for a
 * logged-in user whose account knows the member name, opens the member name page with that name.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoNameAppTest {

    @Test
    public void taobaoNameAppShowsTheMemberName() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000301");
        user.setLogonId("tb@example.com");
        user.setTaobaoNick("tb_member_301");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000710", null);
        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(TaobaoNameDisplayActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TaobaoNameDisplayActivity> page = Robolectric.buildActivity(TaobaoNameDisplayActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("tb_member_301", ((TextView) page.get().findViewById(R.id.taobao_name)).getText().toString());
    }
}
