package com.alipay.android.phone.emotionsearch;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sticker search page while no view holds the focus (as after a submitted search): a tap on the
 * dimmed area above the panel closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionSearchDismissTest {

    @Test
    public void tappingOutsideAfterASearchClosesThePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000081");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("STICKER_CONFIG", "{\"enableRpc\":1}"));
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilefun.rpc.FunnyImageRpc.imageTrending.json").toPath(),
                ("{\"resultStatus\":\"100\",\"groupId\":1,\"resultArray\":[],"
                        + "\"hotWords\":[{\"hotword\":\"Good morning\"},{\"hotword\":\"Thanks\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("chatUserType", "1");
        params.putString("chatUserId", "2088000000000082");
        params.putString("chatLoginId", "friend@example.com");
        context.startApp(null, EmotionSearchApp.APP_ID, params);
        EmotionSearchActivity page = Robolectric.buildActivity(EmotionSearchActivity.class,
                Await.startedActivity(EmotionSearchActivity.class)).setup().get();

        // no view holds the focus, as after a submitted search took it off the field
        assertNull(page.getCurrentFocus());

        // a tap on the dimmed area above the panel closes the page
        page.findViewById(R.id.emotion_search_disappear).performClick();
        assertTrue(page.isFinishing());
    }
}
