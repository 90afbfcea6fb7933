package com.alipay.android.phone.personalapp.socialpayee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.socialpayee.R;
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
 * The group collect app, started by its app id for the AA form with an amount, opens the AA form
 * with the amount filled in; until the number of people is given, the form asks for it and can't
 * go on.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAAFormTest {

    @Test
    public void socialpayeeAppOpensTheAAForm() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "form");
        params.putString("actionId", "aa");
        params.putString("money", "100");
        context.startApp(null, "20000215", params);

        Intent started = Await.startedActivity(SocilaAAAcitivity_.class);
        assertNotNull(started);
        assertEquals(SocilaAAAcitivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<SocilaAAAcitivity_> page = Robolectric.buildActivity(SocilaAAAcitivity_.class, started).setup();
        SocilaAAAcitivity_ form = page.get();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertNotNull(form.titleBar);
        // the amount the start gave is filled in; the number of people is still missing
        assertEquals("100", form.totalMoneyInput.getInputedText());
        assertEquals(form.getString(R.string.aa_default_error), form.bottomTip.getText().toString());
        assertFalse(form.nextButton.isEnabled());
    }
}
