package com.alipay.android.phone.voiceassistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.idst.nls.NlsClient;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.BotController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The voice assistant page (in the manifest) opens, its recognizer gets ready, and a spoken query
 * (held, then released, the button) goes through the bot to the assistant server (answered from
 * local data); the words and the answer's message and hit reach the result list, the words in
 * their speech-in row, the hit in the common row; a click on the hit sends its query again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantActivityTest {

    @Test
    public void spokenQueryReachesTheResultList() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilesearch.assistant.json").toPath(),
                ("{\"success\":true,\"groupRecords\":[{\"groupId\":\"movie\",\"groupName\":\"Cinemas near you\","
                        + "\"templateId\":\"card\",\"hits\":[{\"bizId\":\"m1\",\"name\":\"Star Cinema\",\"desc\":\"2 km\",\"actionType\":\"query\"}]}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceAssistantActivity.class);
        intent.putExtra("entrance", "homeTab");
        ActivityController<VoiceAssistantActivity> page = Robolectric.buildActivity(VoiceAssistantActivity.class, intent).setup();
        View button = page.get().findViewById(VoiceAssistantResources.IdResources.voice_button);
        // The bot sends each search on its background looper 1 ms after it takes it, and the
        // looper's clock moves only as the test moves it: a millisecond a poll here. The page takes
        // the press once its recognizer is ready and its welcome is answered.
        BotController bot = BotController.getInstance(page.get());
        Await.until("the voice button ready and the welcome answered", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            return button.isEnabled() && !bot.busy;
        });
        ShadowLooper.idleMainLooper();
        assertTrue(button.isEnabled());

        NlsClient.setSpokenText("Cinemas nearby");
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        ListView list = (ListView) page.get().findViewById(VoiceAssistantResources.IdResources.listViewChat);
        List<String> rows = new ArrayList<>();
        Await.until("the row Star Cinema", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            rows.clear();
            for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
                rows.add(((GlobalSearchModel) list.getAdapter().getItem(j)).name);
            }
            return rows.contains("Star Cinema");
        });
        assertFalse(page.get().isFinishing());
        assertEquals("[Cinemas nearby, Cinemas near you, Star Cinema]", rows.toString());
        // the spoken words are drawn by the speech-in row of their template, the card's hit by the common row
        View in = list.getAdapter().getView(0, null, list);
        assertEquals("Cinemas nearby", ((TextView) in.findViewById(VoiceAssistantResources.IdResources.in_text)).getText().toString());
        View hit = list.getAdapter().getView(2, null, list);
        assertEquals("2 km", ((TextView) hit.findViewById(VoiceAssistantResources.IdResources.desc)).getText().toString());

        // a click on the hit (a query hit) asks again: its words come in as the next spoken row
        list.performItemClick(hit, 2, 2);
        rows.clear();
        Await.until("the row 2 km", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                rows.add(((GlobalSearchModel) list.getAdapter().getItem(j)).name);
            }
            return rows.contains("2 km");
        });
        assertTrue(rows.contains("2 km"));
    }
}
