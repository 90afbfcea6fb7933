package com.alipay.mobile.security.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The person center app, started by its app id for a logged-in user, opens the person center
 * page: its title bar and the container of the "PersonalCenter" stage's rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterAppTest {

    @Test
    public void personCenterAppShowsThePersonCenterPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        user.setLogonId("user@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000070", null);
        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(PersonCenterActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PersonCenterActivity> page = Robolectric.buildActivity(PersonCenterActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.titleBar).getVisibility());
        assertNotNull(page.get().findViewById(R.id.items_container));
    }
}
