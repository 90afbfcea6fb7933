package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.discussion.GroupAnnounEditActivity_;
import com.alipay.mobile.chatapp.ui.discussion.GroupAnnouncementActivity_;
import com.alipay.mobile.commonui.widget.APTitleBar;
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
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * In a group's chat (the chat app, 20000167, started for the group) a sent text shows in the
 * list; the title bar's announcement button opens the group's announcement, which its master
 * edits and publishes (the server's answer stored as the test's local data): the editor hands
 * the published text back and the announcement page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatAnnouncementTest {

    private static final String GROUP = "0000000000000007";

    @Test
    public void aMemberSendsAndTheMasterPublishesTheAnnouncement() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        contacts.createOrUpdateAccountInfo(account("2088000000000001", "Me"));
        contacts.createOrUpdateAccountInfo(account("2088000000000002", "Friend Two"));
        GroupInfo group = new GroupInfo();
        group.groupId = GROUP;
        group.groupName = "Team";
        group.masterUserId = "2088000000000001";
        group.groupMemberIds = new ArrayList<String>(Arrays.asList("2088000000000001", "2088000000000002"));
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(group, false);
        // the group's chat in the user's recent chats, where the user opens it from
        RecentSession session = new RecentSession();
        session.sessionId = "2_" + GROUP;
        session.itemType = 2;
        session.itemId = GROUP;
        session.displayName = "Team";
        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentSessionsFromMsg(Collections.singletonList(session));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        GroupChatInfoPageTest.answer("alipay.mobilechat.dGroup.publicNotice", "{\"resultCode\":100}");

        Bundle params = new Bundle();
        params.putString("tUserId", GROUP);
        params.putString("tUserType", "2");
        context.startApp(null, "20000167", params);
        Intent started = Await.startedActivity(GroupChatMsgActivity_.class);
        assertEquals(GroupChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        GroupChatMsgActivity_ chat = Robolectric.buildActivity(GroupChatMsgActivity_.class, started).setup().get();
        EditText input = chat.findViewById(R.id.chat_msg_edit);
        input.setText("Hello team");
        chat.findViewById(R.id.sendBtn).performClick();
        assertNotNull(Await.value("the sent text in the group's chat",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(chat), "Hello team")));

        View announce = ((AUTitleBar) chat.findViewById(R.id.chat_title_bar)).getLeftButton();
        Await.until("the announcement button", () -> announce.getVisibility() == View.VISIBLE);
        announce.performClick();
        Intent browse = Await.startedActivity(GroupAnnouncementActivity_.class);
        assertEquals(GroupAnnouncementActivity_.class.getName(), browse.getComponent().getClassName());
        GroupAnnouncementActivity_ page = Robolectric.buildActivity(GroupAnnouncementActivity_.class, browse).setup().get();
        assertTrue(page.findViewById(R.id.no_announce_tip).isShown());

        ((APTitleBar) page.findViewById(R.id.group_annouce_title_bar)).getGenericButton().performClick();
        Intent edit = Await.startedActivity(GroupAnnounEditActivity_.class);
        assertEquals(GroupAnnounEditActivity_.class.getName(), edit.getComponent().getClassName());
        GroupAnnounEditActivity_ editor = Robolectric.buildActivity(GroupAnnounEditActivity_.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.input_announce_edit)).setText("Meet at nine");
        ((APTitleBar) editor.findViewById(R.id.group_annouce_title_bar)).getGenericButton().performClick();
        ((AUNoticeDialog) ShadowDialog.getLatestDialog()).getEnsureBtn().performClick();

        Await.until("the editor closes", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        Intent published = Shadows.shadowOf(editor).getResultIntent();
        assertEquals("Meet at nine", published.getStringExtra("groupannouncement"));
        Shadows.shadowOf(page).receiveResult(edit, Activity.RESULT_OK, published);
        assertNotNull(GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), "Meet at nine"));
    }

    private static ContactAccount account(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }
}
