package com.alipay.mobile.contactsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcontactsdk.contact.select.page.FriendSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The timeline publisher's label management starts 20000952 with "actionType" userLabel and, while
 * the user has no labels, "action" create_label: the contacts app opens the contact picker for
 * the new label's members (the friend select page).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelAppStartTest {

    @Test
    public void aFirstLabelStartsWithTheMemberPicker() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "userLabel");
        params.putString("action", "create_label");
        context.startApp("", "20000952", params);

        Intent started = Await.startedActivity(FriendSelectActivity.class);
        assertNotNull(started);
        assertEquals(FriendSelectActivity.class.getName(), started.getComponent().getClassName());
    }
}
