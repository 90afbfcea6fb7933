package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.chatapp.ui.GroupChatInfoUIActivity_;
import com.alipay.mobile.chatapp.ui.GroupChatMsgActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.LbsInfoUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The chat app (20000167) started for a group (target type "2") the user has chatted in opens the
 * group chat page; its title bar's settings button opens the group's info page, which lists the
 * group's members from the user's store.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatInfoPageTest {

    private static final String GROUP = "0000000000000009";

    @Test
    public void theSettingsButtonOpensTheInfoPageWithTheMembers() throws Exception {
        GroupChatInfoUIActivity_ page = openInfoPage();
        assertNotNull(findText(layOut(page), "Friend Two"));
        assertNotNull(findText(layOut(page), "Friend Three"));
        assertFalse(page.isFinishing());
    }

    /** The group's location share stored as on but without a user list: the group chat still opens. */
    @Test
    public void aStoredShareWithoutUsersLeavesTheChatOpen() throws Exception {
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LbsInfoUtil.setChatLBSState(null, GROUP, "2", "{\"command\":{\"operation\":\"enable\"}}");
        GroupChatInfoUIActivity_ page = openInfoPage();
        assertFalse(page.isFinishing());
    }

    static GroupChatInfoUIActivity_ openInfoPage() throws Exception {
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
        contacts.createOrUpdateAccountInfo(account("2088000000000003", "Friend Three"));
        GroupInfo group = new GroupInfo();
        group.groupId = GROUP;
        group.groupName = "Team";
        group.masterUserId = "2088000000000001";
        group.groupPermissions = new ArrayList<String>(Arrays.asList("add", "del"));
        group.groupMemberIds = new ArrayList<String>(Arrays.asList("2088000000000001", "2088000000000002", "2088000000000003"));
        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(group, false);
        // a group the user has chatted in: its recent session
        RecentSession session = new RecentSession();
        session.sessionId = "2_" + GROUP;
        session.itemType = 2;
        session.itemId = GROUP;
        session.displayName = "Team";
        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentSessionsFromMsg(Collections.singletonList(session));
        // the permissions the chat page asks for, granted
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Bundle params = new Bundle();
        params.putString("tUserId", GROUP);
        params.putString("tUserType", "2");
        context.startApp(null, "20000167", params);
        Intent started = nextStarted(GroupChatMsgActivity_.class);
        assertEquals(GroupChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        GroupChatMsgActivity_ chat = Robolectric.buildActivity(GroupChatMsgActivity_.class, started).setup().get();
        View settings = ((com.alipay.mobile.antui.basic.AUTitleBar) chat.findViewById(R.id.chat_title_bar)).getRightButton();
        Await.until("the settings shown", () -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();

        Intent info = nextStarted(GroupChatInfoUIActivity_.class);
        assertEquals(GroupChatInfoUIActivity_.class.getName(), info.getComponent().getClassName());
        assertEquals(GROUP, info.getStringExtra("key_group_id"));
        GroupChatInfoUIActivity_ page = Robolectric.buildActivity(GroupChatInfoUIActivity_.class, info).setup().get();
        Await.until("the row Friend Three", () -> findText(layOut(page), "Friend Three") != null);
        return page;
    }

    private static ContactAccount account(String userId, String name) {
        ContactAccount account = new ContactAccount();
        account.userId = userId;
        account.nickName = name;
        account.friendStatus = 1;
        return account;
    }

    static void answer(String operationType, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + operationType + ".json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    /** The page's window laid out on a 720x1280 screen, as a frame would. */
    static View layOut(android.app.Activity page) {
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return decor;
    }

    /** The member cell (the tapped view) that holds a name. */
    static View cellOf(View name) {
        return (View) name.getParent();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nextStarted(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        assertNotNull(started);
        return started;
    }
}
