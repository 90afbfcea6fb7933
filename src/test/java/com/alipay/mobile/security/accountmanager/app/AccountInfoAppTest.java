package com.alipay.mobile.security.accountmanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.security.accountmanager.AccountInfo.ui.AccountInfoActivity;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account info app, started by its app id (as the settings page starts it), opens the account
 * info page with its title and its account manager and authorization items.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoAppTest {

    @Test
    public void accountInfoAppOpensTheAccountInfoPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000057", null);
        Intent started = Await.startedActivity(AccountInfoActivity.class);
        assertNotNull(started);
        assertEquals(AccountInfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AccountInfoActivity> page = Robolectric.buildActivity(AccountInfoActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals("Account info", ((APTitleBar) page.get().findViewById(R.id.action_bar)).getTitleTextView().getText().toString());
        assertEquals("Switch account", ((AUSingleTitleListItem) page.get().findViewById(R.id.account_manager)).getLeftTextView().getText().toString());
        assertEquals("Authorizations", ((AUSingleTitleListItem) page.get().findViewById(R.id.account_authorization)).getLeftTextView().getText().toString());
    }
}
