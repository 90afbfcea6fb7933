package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A text typed in a friend's chat (the chat app, 20000167, started for the friend) and sent shows
 * in the chat's message list, and in no other friend's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTextTest {

    @Test
    public void aSentTextShowsInTheFriendsChat() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        ContactAccount friend = new ContactAccount();
        friend.userId = "2088000000000002";
        friend.nickName = "Friend Two";
        friend.friendStatus = 1;
        UserIndependentCache.getCacheObj(AliAccountDaoOp.class).createOrUpdateAccountInfo(friend);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle params = new Bundle();
        params.putString("tUserId", "2088000000000002");
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        assertEquals(PersonalChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();

        EditText input = page.findViewById(R.id.chat_msg_edit);
        input.setText("Hello two");
        page.findViewById(R.id.sendBtn).performClick();

        assertNotNull(Await.value("the sent text in the chat",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), "Hello two")));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aSentTextStaysInItsOwnChat() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        PersonalChatMsgActivity_ two = sendInChat(context, "2088000000000002", "Hello two");
        assertNotNull(GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(two), "Hello two"));
        PersonalChatMsgActivity_ three = sendInChat(context, "2088000000000003", "Hello three");
        assertNull(GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(three), "Hello two"));
    }

    /** Starts the chat with a friend, sends a text there and waits until the chat shows it. */
    private static PersonalChatMsgActivity_ sendInChat(MicroApplicationContext context, String friendId, String text) {
        Bundle params = new Bundle();
        params.putString("tUserId", friendId);
        params.putString("tUserType", "1");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();
        ((EditText) page.findViewById(R.id.chat_msg_edit)).setText(text);
        page.findViewById(R.id.sendBtn).performClick();
        Await.value("the sent text in the chat", () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), text));
        return page;
    }
}
