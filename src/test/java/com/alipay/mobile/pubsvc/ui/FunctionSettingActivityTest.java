package com.alipay.mobile.pubsvc.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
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
 * A public account's setting page (in the manifest): it loads the user's settings of the account
 * and shows a followed account with its receive-messages block and the off button; turning it
 * off unfollows on the server and shows the on button.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionSettingActivityTest {

    @Test
    public void settingPageShowsTheAccountAndTurnsItOff() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000715");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        LoggerFactory.getLogContext().setUserId(user.getUserId());
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.publiccore.officialAccount.queryOfficialAccountSetMsg.json").toPath(),
                ("{\"success\":true,\"resultCode\":200,\"officialAccountSetInfo\":{\"publicId\":\"2015000000000715\","
                        + "\"name\":\"City Library\",\"desc\":\"Opening hours and new books\",\"isFollow\":\"1\","
                        + "\"acceptMsg\":true}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "alipay.publiccore.officialAccount.batchRemoveFollow.pb.json").toPath(),
                "{\"succuss\":true,\"resultCode\":200,\"sucList\":[\"2015000000000715\"]}".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionSettingActivity_.class);
        intent.putExtra("publicId", "2015000000000715");
        intent.putExtra("followType", "PUBLIC");
        FunctionSettingActivity_ page = Robolectric.buildActivity(FunctionSettingActivity_.class, intent).setup().get();
        // the settings come from a background load
        Await.until("the off button shown", () -> page.functionOffButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.functionOffButton.getVisibility());
        assertEquals(View.GONE, page.functionOnButton.getVisibility());
        assertEquals("City Library", page.functionNameView.getText().toString());
        assertEquals(View.VISIBLE, page.statusOnLayout.getVisibility());
        assertEquals(true, page.receiveNewsCheck.isChecked());

        page.functionOffButton.performClick();
        Await.until("the on button shown", () -> page.functionOnButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.functionOnButton.getVisibility());
        assertEquals(View.GONE, page.functionOffButton.getVisibility());
        assertEquals(View.GONE, page.statusOnLayout.getVisibility());
        assertEquals(false, page.following);
    }
}
