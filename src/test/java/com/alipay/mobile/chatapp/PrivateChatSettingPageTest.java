package com.alipay.mobile.chatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.chatapp.ui.discussion.PrivateChatMsgActivity_;
import com.alipay.mobile.chatapp.ui.discussion.PrivateChatMsgSettingActivity_;
import com.alipay.mobile.commonui.widget.APRadioTableView;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The chat app (20000167) started for a stranger (target type "5") opens the private-message
 * page; its title bar's settings button opens the private chat's settings page for that user,
 * which asks the user's profile and stores the answer in the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatSettingPageTest {

    @Test
    public void theSettingsButtonOpensTheSettingsPageWhichStoresTheProfile() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // the server's answer to the profile query
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.getProfileV2.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"resultCode\":100,\"baseInfo\":{\"userId\":\"2088000000000003\",\"nickName\":\"Stranger Three\",\"blacked\":false,\"putTop\":false}}".getBytes("UTF-8"));
        }

        Bundle params = new Bundle();
        params.putString("tUserId", "2088000000000003");
        params.putString("tUserType", "5");
        context.startApp(null, "20000167", params);
        Intent started = nextStarted(PrivateChatMsgActivity_.class);
        assertEquals(PrivateChatMsgActivity_.class.getName(), started.getComponent().getClassName());
        PrivateChatMsgActivity_ chat = Robolectric.buildActivity(PrivateChatMsgActivity_.class, started).setup().get();
        ((APTitleBar) chat.findViewById(R.id.private_msg_chat_title_bar)).getGenericButton().performClick();

        Intent setting = nextStarted(PrivateChatMsgSettingActivity_.class);
        assertEquals(PrivateChatMsgSettingActivity_.class.getName(), setting.getComponent().getClassName());
        assertEquals("2088000000000003", ((ContactAccount) setting.getSerializableExtra("account")).userId);
        PrivateChatMsgSettingActivity_ page = Robolectric.buildActivity(PrivateChatMsgSettingActivity_.class, setting).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("Add to blacklist", ((APRadioTableView) page.findViewById(R.id.black_list)).getLeftTextView().getText().toString());
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        ContactAccount stored = Await.value("the stranger's nick name", () -> {
            ContactAccount account = contacts.getAccountById("2088000000000003");
            return account != null && account.nickName != null ? account : null;
        });
        assertEquals("Stranger Three", stored.nickName);
    }

    @Test
    public void aProfileWithoutTheBlackedFlagKeepsTheContactOnTheBlacklist() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        SocialSdkLoadService.getService().enableExtraSdk();
        SocialSdkLoadService.getService().loadSdk(false, false, null);
        // the stranger is stored as blacklisted, and the server's answer leaves the flag out
        AliAccountDaoOp contacts = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        ContactAccount known = new ContactAccount();
        known.userId = "2088000000000003";
        known.nickName = "Old Name";
        known.blacked = true;
        contacts.createOrUpdateAccountInfo(known);
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.mobilerelation.getProfileV2.json");
        answer.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(answer)) {
            out.write("{\"resultCode\":100,\"baseInfo\":{\"userId\":\"2088000000000003\",\"nickName\":\"Stranger Three\",\"putTop\":false}}".getBytes("UTF-8"));
        }

        Bundle params = new Bundle();
        params.putString("tUserId", "2088000000000003");
        params.putString("tUserType", "5");
        context.startApp(null, "20000167", params);
        PrivateChatMsgActivity_ chat = Robolectric.buildActivity(PrivateChatMsgActivity_.class, nextStarted(PrivateChatMsgActivity_.class)).setup().get();
        ((APTitleBar) chat.findViewById(R.id.private_msg_chat_title_bar)).getGenericButton().performClick();
        Robolectric.buildActivity(PrivateChatMsgSettingActivity_.class, nextStarted(PrivateChatMsgSettingActivity_.class)).setup();
        ContactAccount stored = Await.value("the stranger's new nick name", () -> {
            ContactAccount account = contacts.getAccountById("2088000000000003");
            return account != null && "Stranger Three".equals(account.nickName) ? account : null;
        });
        assertTrue(stored.blacked);
    }

    private static Intent nextStarted(Class<?> page) throws InterruptedException {
        Intent started = Await.startedActivity(page);
        assertNotNull(started);
        return started;
    }
}
