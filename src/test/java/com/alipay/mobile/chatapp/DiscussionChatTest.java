package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionMembersActivity_;
import com.alipay.mobile.chatapp.ui.discussion.DiscussionSettingPageActivity;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * In a discussion's chat (the chat app, 20000167, started for the discussion from the user's
 * recent chats) a sent text shows in the list; the title bar's settings button opens the
 * discussion's settings, whose members row lists the discussion's members.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionChatTest {

    private static final String DISCUSSION = "0000000000000005";

    @Test
    public void aTextIsSentAndTheSettingsListTheMembers() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        DiscussionInfo discussion = new DiscussionInfo();
        discussion.groupId = DISCUSSION;
        discussion.groupName = "Weekend trip";
        discussion.masterUserId = "2088000000000001";
        discussion.groupMemberIds = new ArrayList<String>(Arrays.asList("2088000000000001", "2088000000000002", "2088000000000003"));
        UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class).refreshDiscussionInfo(discussion);
        UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class).refreshDataSource(Arrays.asList(
                member("2088000000000001", "Me", "2"), member("2088000000000002", "Friend Two", "1"),
                member("2088000000000003", "Friend Three", "1")), DISCUSSION);
        ChatMsgObj last = new ChatMsgObj();
        last.clientMsgId = "dc-1";
        last.bizMemo = "Trip plan";
        last.createTime = System.currentTimeMillis();
        UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(DISCUSSION, "30", last);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle params = new Bundle();
        params.putString("tUserId", DISCUSSION);
        params.putString("tUserType", "3");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(DiscussionChatMsgActivity_.class);
        assertEquals(DiscussionChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        DiscussionChatMsgActivity_ chat = Robolectric.buildActivity(DiscussionChatMsgActivity_.class, started).setup().get();
        EditText input = chat.findViewById(R.id.chat_msg_edit);
        input.setText("Hello all");
        chat.findViewById(R.id.sendBtn).performClick();
        assertNotNull(Await.value("the sent text in the discussion",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(chat), "Hello all")));

        View settings = ((AUTitleBar) chat.findViewById(R.id.chat_title_bar)).getRightButton();
        Await.until("the settings button", () -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();
        Intent setting = Await.startedActivity(DiscussionSettingPageActivity.class);
        assertEquals(DiscussionSettingPageActivity.class.getName(), setting.getComponent().getClassName());
        DiscussionSettingPageActivity page = Robolectric.buildActivity(DiscussionSettingPageActivity.class, setting).setup().get();
        page.findViewById(R.id.members).performClick();

        Intent members = Await.startedActivity(DiscussionMembersActivity_.class);
        assertEquals(DiscussionMembersActivity_.class.getName(), members.getComponent().getClassName());
        DiscussionMembersActivity_ list = Robolectric.buildActivity(DiscussionMembersActivity_.class, members).setup().get();
        assertNotNull(Await.value("Friend Three in the members",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(list), "Friend Three")));
        assertNotNull(GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(list), "Friend Two"));
    }

    /** A member as the server lists it: role "1" a member, "2" a manager. */
    private static DiscussionAccount member(String userId, String name, String role) {
        GroupMemberVO vo = new GroupMemberVO();
        vo.userId = userId;
        vo.nickName = name;
        vo.role = role;
        return new DiscussionAccount(DISCUSSION, vo);
    }
}
