package com.alipay.mobile.publicappdetail.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.pubsvc.life.view.activity.LifeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account entry (20000047) asked for a life account's detail opens the detail page while
 * the user does not follow the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAppDetailAppTest {

    @Test
    public void anAccountNotFollowedOpensItsDetailPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000047");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());

        Bundle params = new Bundle();
        params.putString("publicId", "2015000000000047");
        params.putString("publicBizType", "LIFE_APP");
        params.putString("gotoLifeDetail", "true");
        context.startApp(null, "20000047", params);
        Intent started = Await.startedActivity();
        assertNotNull(started);
        assertEquals(LifeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2015000000000047", started.getStringExtra("publicId"));
    }
}
