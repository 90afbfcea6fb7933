package com.alipay.voiceassistant.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.alipay.android.phone.voiceassistant.ui.VoiceAssistantActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.transferapp.ui.TFQueryReceiveInfoActivity_;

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
import java.util.concurrent.TimeUnit;

/**
 * A spoken transfer answered with a transfer group comes to the voice page's list in the transfer
 * row; its click starts the transfer app's transfer to the answer's user, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferItemTest {

    @Test
    public void transferRowStartsTheTransfer() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilesearch.assistant.json").toPath(),
                ("{\"success\":true,\"groupRecords\":[{\"groupId\":\"speech_transfer\",\"templateId\":\"transfer\",\"hits\":[{\"bizId\":\"t1\","
                        + "\"ext\":{\"entries\":[{\"key\":\"isUseApi\",\"value\":\"true\"},{\"key\":\"targetUserId\",\"value\":\"2088000000000002\"},"
                        + "{\"key\":\"amount\",\"value\":\"5.00\"},{\"key\":\"user_nick\",\"value\":\"Li Lei\"},{\"key\":\"login_id\",\"value\":\"li@example.com\"}]}}]}]}")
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
        NlsClient.setSpokenText("Transfer five to Li Lei");
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        ListView list = (ListView) page.get().findViewById(VoiceAssistantResources.IdResources.listViewChat);
        int row = Await.value("the transfer row", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            Integer found = null;
            for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++) {
                if ("Li Lei".equals(((GlobalSearchModel) list.getAdapter().getItem(j)).name)) {
                    found = j;
                }
            }
            return found;
        });
        assertTrue(row >= 0);
        // the transfer row shows the receiver's account in its ext line
        View transfer = list.getAdapter().getView(row, null, list);
        assertEquals("li@example.com", ((TextView) transfer.findViewById(VoiceAssistantResources.IdResources.ext)).getText().toString());

        list.performItemClick(transfer, row, row);
        Intent started = Await.startedActivity(TFQueryReceiveInfoActivity_.class);
        assertNotNull(started);
        assertEquals(TFQueryReceiveInfoActivity_.class.getName(), started.getComponent().getClassName());
        assertTrue(page.get().isFinishing());
    }
}
