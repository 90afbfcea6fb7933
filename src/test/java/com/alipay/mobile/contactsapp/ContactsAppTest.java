package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contacts app (20000186) started from a fund group's chat ("actionType" Fund_Manager and the
 * group's id) routes, once the user's social SDK is loaded, to the group fund manager page with
 * the group's id.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAppTest {

    @Test
    public void aFundGroupOpensTheFundManagerPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().loadSdk(false, false, null);

        Bundle params = new Bundle();
        params.putString("actionType", "Fund_Manager");
        params.putString("groupId", "g0001");
        context.startApp(null, "20000186", params);

        Intent started = Await.startedActivity(GroupFundManagerActivity.class);
        assertNotNull(started);
        assertEquals(GroupFundManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g0001", started.getStringExtra("groupId"));
    }
}
