package com.alipay.mobile.emotion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sticker pack's link (app 20000999, path detail, as a shared pack links it) opens the pack's
 * page, which shows what the server says of the pack: its name, that it is free, its words.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionDetailPageTest {

    @Test
    public void aPacksLinkOpensItsPage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilechat.emotion.queryEmotionPackage.json").toPath(),
                ("{\"success\":true,\"emotionPackageDetailVOs\":{\"fullDesc\":\"Dogs at the beach\",\"timeLimit\":\"forever\","
                        + "\"copyright\":\"Pack makers\",\"author\":\"Rex\",\"declare\":\"For chats only\",\"emotions\":[],"
                        + "\"emotionPackageBriefVO\":{\"packageId\":\"p7\",\"name\":\"Dogs\",\"price\":\"0.00\",\"score\":0,\"state\":1,\"flag\":1}}}")
                        .getBytes(StandardCharsets.UTF_8));

        SchemeService schemes = context.findServiceByInterface(SchemeService.class.getName());
        schemes.process(Uri.parse("alipays://platformapi/startapp?appId=20000999&path=detail&packageId=p7"));
        Intent started = Await.startedActivity(EmotionDetailActivity_.class);
        assertEquals(EmotionDetailActivity_.class.getName(), started.getComponent().getClassName());

        EmotionDetailActivity_ page = Robolectric.buildActivity(EmotionDetailActivity_.class, started).setup().get();
        assertFalse(page.isFinishing());
        TextView name = page.findViewById(R.id.emotion_detail_name);
        Await.until("the pack's name", () -> "Dogs".equals(name.getText().toString()));
        assertEquals("Free", ((TextView) page.findViewById(R.id.emotion_detail_use_fee)).getText().toString());
        assertEquals("Dogs at the beach", ((TextView) page.findViewById(R.id.emotion_detail_desciption)).getText().toString());
    }
}
