package com.alipay.mobile.phonecashier.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.socialcontactsdk.contact.ui.ContactSelectPageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Ask a friend to pay", started by its app id with the "phone" channel: the app has the user
 * pick the friend from the phone book (the contact module loads for the signed-in user first).
 */
@RunWith(RobolectricTestRunner.class)
public class SubstitutePayAppTest {

    @Test
    public void phoneChannelOpensThePhoneBookPicker() throws Exception {
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("channel", "phone");
        params.putString("backScheme", "caller://payresult?x=1");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .startApp(null, SubstitutePayApp.SUBSTITUTE_PAY_APP_ID, params);

        // The contact SDK may load first on its own thread.
        Intent picker = Await.startedActivity(ContactSelectPageActivity_.class);
        assertNotNull(picker);
        assertEquals("phone_book", picker.getStringExtra("type"));
        assertEquals("phone", picker.getStringExtra("channel"));
    }
}
