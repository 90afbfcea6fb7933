package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A public account's settings page (started from its chat page, in the manifest): it shows the
 * followed account from the server's settings, with its description, the new-message switch
 * (pushes on: not muted) and the unfollow button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsShowTheFollowedAccount() throws Exception {
        AccountService accounts = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000716");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.queryOfficialAccountSetMsg.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"officialAccountSetInfo\":{\"publicId\":\"2015000000000716\","
                        + "\"name\":\"Harbour Ferry\",\"desc\":\"Timetables and delays\",\"isFollow\":\"1\","
                        + "\"followType\":\"PUBLIC\",\"isShowMsgLable\":\"1\",\"pushSwitch\":\"ON\",\"hideGisSwitch\":\"0\"}}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class);
        intent.putExtra("publicId", "2015000000000716");
        intent.putExtra("publicName", "Harbour Ferry");
        intent.putExtra("followType", "PUBLIC");
        SettingActivity_ page = Robolectric.buildActivity(SettingActivity_.class, intent).setup().get();
        Await.until("the follow-off button shown", () -> page.followOffButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertEquals("Timetables and delays", page.descText.getText().toString());
        assertEquals(View.VISIBLE, page.newMessageSwitch.getVisibility());
        assertFalse(page.newMessageSwitch.isChecked());
    }
}
