package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.ccrapp.ui.CardSettingActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The credit card app started for a card's settings (from the card's detail page) opens the card setting page, which shows the card. */
@RunWith(RobolectricTestRunner.class)
public class CcrCardSettingPageTest {

    @Test
    public void cardSettingEntryOpensTheSettingPageOfTheCard() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.ccr.getCreditCardDetail.json").toPath(), ("{\"success\":true,\"creditCardInfo\":"
                + "{\"bankInfo\":{\"bankName\":\"Test Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0001\",\"tail\":\"1234\"}},"
                + "\"configInfo\":{\"bottomLink\":[{\"name\":\"Appoint\",\"link\":\"APPOINT_REPAY_LINK_URL\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Bundle params = new Bundle();
        params.putString("actionType", "cardSetting");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardNumber", "ccr-card-0001");
        params.putString("cardNumberType", "INDEX");
        context.startApp(null, "09999999", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(CardSettingActivity_.class);
        assertNotNull(started);
        assertEquals(CardSettingActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("ccr-card-0001", started.getStringExtra("cardNumber"));

        ActivityController<CardSettingActivity_> page = Robolectric.buildActivity(CardSettingActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));

        TextView bankName = Await.value("the bank name", () -> {
            TextView name = page.get().findViewById(ResourceIds.ViewIds.left_text);
            return name != null && name.getText().length() != 0 ? name : null;
        });
        assertEquals("Test Bank", bankName.getText().toString());
    }
}
