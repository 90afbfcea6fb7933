package com.alipay.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.view.activity.GroupHomeActivity_;
import com.alipay.mobile.group.view.activity.GroupSettingActivity_;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On a community's home page (app 20000943, path homepage) the title bar's setting button opens
 * the community's settings, which show the community's name and introduction from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingPageTest {

    @Test
    public void theSettingButtonOpensTheCommunitysSettings() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecommunity.queryCommunityInfo.json").toPath(),
                ("{\"resultStatus\":\"100\",\"memo\":\"\",\"hasJoined\":true,\"hasMore\":false,\"subscribed\":false,"
                        + "\"memberNum\":2,\"menuDisplayType\":0,\"appRows\":1,"
                        + "\"baseInfo\":{\"communityId\":\"community-2\",\"title\":\"Cyclists\",\"summary\":\"Weekend rides\",\"type\":0},"
                        + "\"feeds\":[]}").getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("path", "homepage");
        params.putString("groupId", "community-2");
        params.putString("sourceId", "link");
        context.startApp(null, "20000943", params);
        Intent started = Await.startedActivity(GroupHomeActivity_.class);
        assertEquals(GroupHomeActivity_.class.getName(), started.getComponent().getClassName());
        GroupHomeActivity_ home = Robolectric.buildActivity(GroupHomeActivity_.class, started).setup().get();
        APTitleBar title = home.findViewById(R.id.group_title_bar);
        Await.until("the community's answer", () -> home.communityResp != null);
        title.getGenericButton().performClick();

        Intent settings = Await.startedActivity(GroupSettingActivity_.class);
        assertEquals(GroupSettingActivity_.class.getName(), settings.getComponent().getClassName());
        GroupSettingActivity_ page = Robolectric.buildActivity(GroupSettingActivity_.class, settings).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("Cyclists", ((TextView) page.findViewById(R.id.group_name)).getText().toString());
        assertEquals("Weekend rides", ((TextView) page.findViewById(R.id.group_intro)).getText().toString());
    }
}
