package com.alipay.ccrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.ccrapp.ui.AppointRepayActivity_;
import com.alipay.ccrapp.ui.RepayActivity_;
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

/**
 * The credit card app started for the repayment of a card (from the card's detail page) routes to the card's repay page,
 * which shows the card that the card detail query answers; its appointed repayment link opens that page.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrRepayPageTest {

    @Test
    public void repaymentEntryOpensTheRepayPageOfTheCard() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.ccr.getCreditCardDetail.json").toPath(), ("{\"success\":true,\"creditCardInfo\":"
                + "{\"bankInfo\":{\"bankName\":\"Test Bank\"},\"userCardInfo\":{\"cardIndexNo\":\"ccr-card-0001\",\"tail\":\"1234\","
                + "\"appointDeductInfo\":{\"acauthUUID\":\"auth-0001\"}}},"
                + "\"configInfo\":{\"bottomLink\":[{\"name\":\"Appoint\",\"link\":\"APPOINT_REPAY_LINK_URL\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        Bundle params = new Bundle();
        params.putString("actionType", "repayment");
        params.putString("prevSource", "bankCardDetail");
        params.putString("autoAdd", "true");
        params.putString("cardIndexNo", "ccr-card-0001");
        context.startApp(null, "09999999", params);
        ShadowLooper.idleMainLooper();

        Intent started = Await.startedActivity(RepayActivity_.class);
        assertNotNull(started);
        assertEquals(RepayActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("ccr-card-0001", started.getStringExtra("cardIndexNo"));

        ActivityController<RepayActivity_> page = Robolectric.buildActivity(RepayActivity_.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page.get()));

        TextView bankName = Await.value("the bank name", () -> {
            TextView name = page.get().findViewById(ResourceIds.ViewIds.left_text);
            return name != null && name.getText().length() != 0 ? name : null;
        });
        assertEquals("Test Bank", bankName.getText().toString());

        ((android.view.View) page.get().findViewById(ResourceIds.ViewIds.tv).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Intent appoint = Await.startedActivity(AppointRepayActivity_.class);
        assertEquals(AppointRepayActivity_.class.getName(), appoint.getComponent().getClassName());
        ActivityController<AppointRepayActivity_> appointPage = Robolectric.buildActivity(AppointRepayActivity_.class, appoint).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(appointPage.get().isFinishing());
    }
}
