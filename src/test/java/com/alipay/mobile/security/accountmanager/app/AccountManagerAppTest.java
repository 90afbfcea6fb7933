package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.accountmanager.ui.AccountManagerActivity_;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The account management app, started by its app id 20000027 (as the settings page's "switch
 * account" starts it), opens the account list page, which lists the accounts stored on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerAppTest {

    @Test
    public void accountManagerAppListsTheDevicesAccounts() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo other = new UserInfo();
        other.setUserId("2088000000000102");
        other.setLogonId("other@example.com");
        accounts.addUserInfo(other);
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000101");
        user.setLogonId("user@example.com");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, "20000027", null);
        Intent started = Await.startedActivity(AccountManagerActivity_.class);
        assertNotNull(started);
        assertEquals(AccountManagerActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountManagerActivity_> page = Robolectric.buildActivity(AccountManagerActivity_.class, started).setup();
        ListView list = Await.value("the account list's adapter", () -> {
            ListView shown = (ListView) page.get().findViewById(R.id.security_userListView);
            return shown.getAdapter() != null ? shown : null;
        });
        assertFalse(page.get().isFinishing());
        ListAdapter adapter = list.getAdapter();
        assertNotNull(adapter);
        assertEquals(accounts.queryAccountList().size(), adapter.getCount());
        TextView first = (TextView) adapter.getView(0, null, list).findViewById(R.id.account_name);
        assertEquals("user@example.com", first.getText().toString());
    }
}
