package com.alipay.android.phone.personalapp.socialpayee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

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

/**
 * The group collect app, started by its app id for the activity collect form, opens the form;
 * it can go on once an amount for each and a number of shares are entered.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialActivityFormTest {

    @Test
    public void socialpayeeAppOpensTheActivityForm() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "form");
        params.putString("actionId", "general");
        context.startApp(null, "20000215", params);

        Intent started = Await.startedActivity(SocilaActivityActivity_.class);
        assertNotNull(started);
        assertEquals(SocilaActivityActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<SocilaActivityActivity_> page = Robolectric.buildActivity(SocilaActivityActivity_.class, started).setup();
        SocilaActivityActivity_ form = page.get();
        assertFalse(form.isFinishing());
        assertFalse(form.nextButton.isEnabled());
        // 20 each, 5 shares: the form can go on
        form.moneyInput.setText("20");
        form.amountInput.setText("5");
        assertTrue(form.nextButton.isEnabled());
    }
}
