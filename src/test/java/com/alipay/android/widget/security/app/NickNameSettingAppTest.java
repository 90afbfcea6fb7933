package com.alipay.android.widget.security.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.android.widget.security.ui.NickNameSettingActivity_;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitybiz.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The nickname service's goToSetNickname, as the settings page calls it with the user's current
 * nickname, starts the nickname app (20000141): its page shows that nickname; a new one typed and
 * saved goes to the server, is kept for the user, closes the page and is told to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameSettingAppTest {

    @Test
    public void aNewNicknameIsSavedAndToldToTheCaller() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000141");
        user.setNick("Sunny");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilesecurity.nickname.updateNickname.json").toPath(),
                "{\"success\":true,\"resultCode\":\"1000\"}".getBytes(StandardCharsets.UTF_8));

        NicknameService service = context.findServiceByInterface(NicknameService.class.getName());
        NicknameResultBean[] told = new NicknameResultBean[1];
        Bundle params = new Bundle();
        params.putString("NICKNAME_SOURCE_KEY", "SOURCE_ACCOUNTSECURITY");
        params.putString("CurrentNickName", "Sunny");
        service.goToSetNickname(result -> told[0] = result, params);
        ActivityController<NickNameSettingActivity_> controller = Robolectric.buildActivity(
                NickNameSettingActivity_.class, Await.startedActivity(NickNameSettingActivity_.class)).setup();
        NickNameSettingActivity_ page = controller.get();
        APInputBox input = page.findViewById(R.id.nicknamesetting_edittext);
        assertEquals("Sunny", input.getInputedText());

        input.getEtContent().setText("Moonlight");
        ((APTitleBar) page.findViewById(R.id.nicknamesetting_titlebar)).getGenericButton().performClick();
        Await.until("the page closed after the save", page::isFinishing);
        assertEquals("Moonlight", accounts.getUserInfoBySql(null, null).getNick());
        controller.pause().stop().destroy();
        Await.until("the caller told", () -> told[0] != null);
        assertTrue(told[0].getIsOpen());
        assertEquals("Moonlight", told[0].getNickname());
    }

    @Test
    public void aChineseNicknameOverTheLimitIsRefused() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000142");
        String current = "金".repeat(17);
        user.setNick(current);
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilesecurity.nickname.updateNickname.json").toPath(),
                "{\"success\":true,\"resultCode\":\"1000\"}".getBytes(StandardCharsets.UTF_8));

        NicknameService service = context.findServiceByInterface(NicknameService.class.getName());
        Bundle params = new Bundle();
        params.putString("NICKNAME_SOURCE_KEY", "SOURCE_ACCOUNTSECURITY");
        params.putString("CurrentNickName", current);
        service.goToSetNickname(result -> { }, params);
        ActivityController<NickNameSettingActivity_> controller = Robolectric.buildActivity(
                NickNameSettingActivity_.class, Await.startedActivity(NickNameSettingActivity_.class)).setup();
        NickNameSettingActivity_ page = controller.get();
        APInputBox input = page.findViewById(R.id.nicknamesetting_edittext);

        // 17 Chinese characters count 34, over the limit of 32
        input.getEtContent().setText("银".repeat(17));
        ((APTitleBar) page.findViewById(R.id.nicknamesetting_titlebar)).getGenericButton().performClick();
        Await.until("the page answered", () -> ShadowToast.getTextOfLatestToast() != null || page.isFinishing());
        assertEquals(page.getString(R.string.security_user_nickname_patternWrong), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(current, accounts.getUserInfoBySql(null, null).getNick());
    }
}
