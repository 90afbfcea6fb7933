package com.alipay.android.phone.emotionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sticker search app (60000065), started as the chat page starts it for a friend's chat
 * (chat user type "1" with the friend's user and login ids), opens the search page with the chat
 * target in its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionSearchAppTest {

    @Test
    public void aFriendsChatOpensTheSearchPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000081");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("chatUserType", "1");
        params.putString("chatUserId", "2088000000000082");
        params.putString("chatLoginId", "friend@example.com");
        context.startApp(null, "60000065", params);

        Intent started = Await.startedActivity(EmotionSearchActivity.class);
        assertNotNull(started);
        assertEquals(EmotionSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2088000000000082", started.getStringExtra("chatUserId"));
        assertEquals("1", started.getStringExtra("chatUserType"));
    }
}
