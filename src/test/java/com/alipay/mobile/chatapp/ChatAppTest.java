package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat app (20000167) started for a friend (target type "1" and the friend's user id) opens
 * the personal chat page with the friend's id, and the page builds with its chat layout's title
 * bar shown (its drawables load through the UnsignedTypeAssetManager shadow), titled with the
 * friend's name from the user's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAppTest {

    @Test
    public void aFriendsChatOpensThePersonalChatPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        // the user's social SDK, loaded as the program loads it before chat and contacts work
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.nickName = "Friend Two";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);

        Bundle params = new Bundle();
        params.putString("tUserId", "2088000000000002");
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);

        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        assertNotNull(started);
        assertEquals(PersonalChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("2088000000000002", started.getStringExtra("tUserId"));

        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        AUTitleBar titleBar = page.findViewById(R.id.chat_title_bar);
        assertNotNull(titleBar);
        assertTrue(titleBar.isShown());
        assertFalse(page.isFinishing());
        assertEquals("Friend Two", titleBar.getTitleText().getText().toString());
    }
}
