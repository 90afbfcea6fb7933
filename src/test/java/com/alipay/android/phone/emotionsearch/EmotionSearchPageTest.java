package com.alipay.android.phone.emotionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
 * The sticker search app (60000065), started for a friend's chat with the search's RPC switched on,
 * opens the search page, which loads the server's hot words and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionSearchPageTest {

    @Test
    public void theSearchPageShowsTheHotWords() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000081");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("STICKER_CONFIG", "{\"enableRpc\":1}"));
        // the server's trending answer, as local data of the RPC stand-in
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
        Intent started = Await.startedActivity(EmotionSearchActivity.class);
        assertEquals(EmotionSearchActivity.class.getName(), started.getComponent().getClassName());

        EmotionSearchActivity page = Robolectric.buildActivity(EmotionSearchActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        RecyclerView hotWords = page.findViewById(R.id.emotion_hot_words);
        Await.until("the hot words", () -> hotWords.getAdapter() != null && hotWords.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = hotWords.getAdapter();
        RecyclerView.ViewHolder first = adapter.createViewHolder(hotWords, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        assertEquals("Good morning", ((TextView) first.itemView.findViewById(R.id.hot_word)).getText().toString());
    }
}
