package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.chatapp.bgselector.PicturePickActivity;
import com.alipay.mobile.chatapp.ui.ChatSettingActivity_;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The chats' general settings (the chat app started by 20000724) open with their rows; the
 * background row opens the background picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingAppTest {

    @Test
    public void theGeneralSettingsOpenWithTheirRows() {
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

        context.startApp(null, "20000724", new Bundle());
        Intent started = Await.startedActivity(ChatSettingActivity_.class);
        assertEquals(ChatSettingActivity_.class.getName(), started.getComponent().getClassName());
        ChatSettingActivity_ page = Robolectric.buildActivity(ChatSettingActivity_.class, started).setup().get();
        // the page closes itself when its relation tables can't be opened
        assertFalse(page.isFinishing());
        View shown = GroupChatInfoPageTest.layOut(page);
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Chat background"));
        assertNotNull(GroupChatInfoPageTest.findText(shown, "Clear all chat history"));

        // the background row opens the background picker for all chats
        page.findViewById(R.id.chat_bg).performClick();
        Intent picker = Await.startedActivity(PicturePickActivity.class);
        assertEquals(PicturePickActivity.class.getName(), picker.getComponent().getClassName());
        PicturePickActivity pick = Robolectric.buildActivity(PicturePickActivity.class, picker).setup().get();
        View sources = GroupChatInfoPageTest.layOut(pick);
        assertNotNull(GroupChatInfoPageTest.findText(sources, "Pick from the album"));
        assertEquals(View.VISIBLE, pick.findViewById(R.id.atv_global_setting).getVisibility());
    }
}
