package com.alipay.android.phone.wealth.tally.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity_;
import com.alipay.android.phone.wealth.tally.activitys.TallyMainActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cash book app, started by its app id for a logged-in user, opens its main page, or its input
 * page for the start's path "TallyInputActivity". (The pages themselves don't open here: the cash
 * book's drawables have type bytes Robolectric can't load, see README's known limits.)
 */
@RunWith(RobolectricTestRunner.class)
public class TallyAppTest {

    private static MicroApplicationContext loggedIn() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        return context;
    }

    private static Intent nextStartedPage(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        return started;
    }

    @Test
    public void tallyAppOpensTheMainPage() throws Exception {
        loggedIn().startApp(null, "20000168", new Bundle());

        Intent started = nextStartedPage(TallyMainActivity_.class);
        assertNotNull(started);
        assertEquals(TallyMainActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tallyAppOpensTheInputPageForItsPath() throws Exception {
        Bundle params = new Bundle();
        params.putString("path", "TallyInputActivity");
        loggedIn().startApp(null, "20000168", params);

        Intent started = nextStartedPage(TallyInputActivity_.class);
        assertNotNull(started);
        assertEquals(TallyInputActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("TallyInputActivity", started.getStringExtra("path"));
    }
}
