package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.chatapp.ui.PersonalChatInfoUIActivity_;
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
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * In a friend's chat (the chat app, 20000167, started from the user's recent chats) the title
 * bar's settings button opens the chat's info page for that friend, with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalChatInfoPageTest {

    @Test
    public void theSettingsButtonOpensTheFriendsChatInfo() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000004";
        friend.nickName = "Friend Four";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        RecentSession session = new RecentSession();
        session.sessionId = "1_2088000000000004";
        session.itemType = 1;
        session.itemId = "2088000000000004";
        session.displayName = "Friend Four";
        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentSessionsFromMsg(Collections.singletonList(session));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle params = new Bundle();
        params.putString("tUserId", "2088000000000004");
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        assertEquals(PersonalChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        PersonalChatMsgActivity_ chat = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();
        View settings = ((AUTitleBar) chat.findViewById(R.id.chat_title_bar)).getRightButton();
        Await.until("the settings button", () -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();

        Intent info = Await.startedActivity(PersonalChatInfoUIActivity_.class);
        assertEquals(PersonalChatInfoUIActivity_.class.getName(), info.getComponent().getClassName());
        PersonalChatInfoUIActivity_ page = Robolectric.buildActivity(PersonalChatInfoUIActivity_.class, info).setup().get();
        assertFalse(page.isFinishing());
        View shown = GroupChatInfoPageTest.layOut(page);
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Friend Four"));
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Pin this chat"));
    }
}
