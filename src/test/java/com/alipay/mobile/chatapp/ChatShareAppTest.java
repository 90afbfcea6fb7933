package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.chatapp.ui.PersonalChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.ShareDispenseActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecentSession;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.ui.ShareEntryAllChannel_;
import com.alipay.mobile.socialshare.widget.ShareDialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A share from the system's share sheet: the chat share app (20000670, the app the chat app hands
 * "outShare" starts to) opens the dispense page; a share that brings neither text nor a picture
 * is refused with a message and the page closes; a shared text opens the share page, whose recent
 * list holds the user's recent chats: the chat tapped there, once the dialog is confirmed, holds
 * the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatShareAppTest {

    @Test
    public void anEmptySystemShareIsRefused() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("actionType", "localAndroidShare");
        context.startApp(null, "20000670", params);

        Intent started = Await.startedActivity(ShareDispenseActivity_.class);
        assertNotNull(started);
        assertEquals(ShareDispenseActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("localAndroidShare", started.getStringExtra("actionType"));

        ActivityController<ShareDispenseActivity_> page =
                Robolectric.buildActivity(ShareDispenseActivity_.class, started).setup();
        Await.until("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void aSharedTextReachesTheChosenRecentChat() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        RecentSession session = new RecentSession();
        session.sessionId = "1_2088000000000002";
        session.itemType = 1;
        session.itemId = "2088000000000002";
        session.displayName = "Friend Two";
        session.lastCreateTime = System.currentTimeMillis();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentSessionsFromMsg(Collections.singletonList(session));

        Bundle params = new Bundle();
        params.putString("actionType", "localAndroidShare");
        params.putString("shareText", "See you at the lake");
        context.startApp(null, "20000670", params);
        Intent dispense = Await.startedActivity(ShareDispenseActivity_.class);
        assertEquals(ShareDispenseActivity_.class.getName(), dispense.getComponent().getClassName());
        Robolectric.buildActivity(ShareDispenseActivity_.class, dispense).setup();

        Intent entry = Await.startedActivity(ShareEntryAllChannel_.class);
        assertEquals(ShareEntryAllChannel_.class.getName(), entry.getComponent().getClassName());
        ShareEntryAllChannel_ share = Robolectric.buildActivity(ShareEntryAllChannel_.class, entry).setup().get();
        TextView friend = Await.value("the recent chat in the share list",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(share), "Friend Two"));

        // tapping the chat asks with the text to share; sending puts it into that chat
        View row = friend;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShareDialog dialog = Await.value("the share dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ShareDialog && latest.isShowing() ? (ShareDialog) latest : null;
        });
        assertEquals("See you at the lake", ((TextView) dialog.findViewById(ShareResources.Id2.text)).getText().toString());
        assertEquals("Friend Two", ((TextView) dialog.findViewById(ShareResources.Id2.share_title_name)).getText().toString());
        dialog.findViewById(ShareResources.Id2.positive).performClick();
        Await.untilWithClock("the share page closes", share::isFinishing);

        Bundle chat = new Bundle();
        chat.putString("tUserId", "2088000000000002");
        chat.putString("tUserType", "1");
        context.startApp(null, "20000167", chat);
        Intent started = Await.startedActivity(PersonalChatMsgActivity_.class);
        PersonalChatMsgActivity_ page = Robolectric.buildActivity(PersonalChatMsgActivity_.class, started).setup().get();
        assertNotNull(Await.value("the shared text in the chat",
                () -> GroupChatInfoPageTest.findText(GroupChatInfoPageTest.layOut(page), "See you at the lake")));
    }
}
