package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull(started);
        assertEquals(AccountManagerActivity_.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountManagerActivity_> page = Robolectric.buildActivity(AccountManagerActivity_.class, started).setup();
        ListView list = null;
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            list = (ListView) page.get().findViewById(R.id.security_userListView);
            if (list.getAdapter() != null) {
                break;
            }
            Thread.sleep(50);
        }
        assertFalse(page.get().isFinishing());
        ListAdapter adapter = list.getAdapter();
        assertNotNull(adapter);
        assertEquals(accounts.queryAccountList().size(), adapter.getCount());
        TextView first = (TextView) adapter.getView(0, null, list).findViewById(R.id.account_name);
        assertEquals("user@example.com", first.getText().toString());
    }
}
