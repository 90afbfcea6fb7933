package com.alipay.android.phone.wallet.goldword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.wallet.goldword.ui.MainActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gold word app started without a target opens the send page: its title, the gold word card
 * and the send button for gold.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPageTest {

    @Test
    public void theAppOpensTheSendPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        context.startApp(null, GoldWordApp.APP_ID, new Bundle());
        Intent started = Await.startedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity page = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        AUTitleBar titleBar = page.findViewById(R.id.titleBar);
        assertEquals(page.getString(R.string.app_title), titleBar.getTitleText().getText().toString());
        TextView send = page.findViewById(R.id.send_btn);
        assertEquals(page.getString(R.string.send_btn_text), send.getText().toString());
    }
}
