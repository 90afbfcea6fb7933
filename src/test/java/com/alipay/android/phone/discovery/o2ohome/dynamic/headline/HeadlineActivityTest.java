package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local-services app, started for "headline", opens the headline page, which shows its title
 * and its life-circle list and stays open while the list is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineActivityTest {

    @Test
    public void o2oAppOpensTheHeadlinePage() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        Bundle params = new Bundle();
        params.putString("target", "headline");
        context.startApp(null, "20000238", params);

        Intent started = Await.startedActivity(HeadlineActivity.class);
        assertNotNull(started);
        assertEquals(HeadlineActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<HeadlineActivity> page = Robolectric.buildActivity(HeadlineActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        AUTitleBar titleBar = (AUTitleBar) page.get().findViewById(R.id.titleBar);
        assertEquals("Headlines", titleBar.getTitleText().getText().toString());
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.life_circle_fragment));
    }

    /**
     * The list is answered with a business error: the page shows the error with its retry button,
     * and a tap on it asks again, which now answers with a content that the page shows.
     */
    @Test
    public void retryAfterABusinessErrorLoadsTheList() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        File answer = new File(answers, "alipay.kbcontent.content.queryList.json");
        Files.write(answer.toPath(), "{\"success\":false,\"resultCode\":\"SYSTEM_BUSY\",\"resultDesc\":\"Busy, try later\"}"
                .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "headline");
        context.startApp(null, "20000238", params);
        Intent started = Await.startedActivity(HeadlineActivity.class);
        HeadlineActivity page = Robolectric.buildActivity(HeadlineActivity.class, started).setup().get();
        View root = page.getWindow().getDecorView();
        View retry = Await.value("the retry button", () -> find(root, page.getString(R.string.flow_try_again)));

        File item = new File(files, "headline_item.json");
        Files.write(item.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${title}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + item.getPath() + "\\\"}";
        Files.write(answer.toPath(),
                ("{\"success\":true,\"data\":{\"labels\":[{\"labelId\":\"chosen\",\"name\":\"Chosen\"}],"
                        + "\"blockTemplates\":{\"LORREZO@headline_item\":\"" + info + "\"},"
                        + "\"labelShops\":{\"labelId\":\"chosen\",\"shopDetails\":[{\"templateId\":\"LORREZO@headline_item\",\"title\":\"Ramen worth the queue\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        assertTrue(retry.performClick());

        assertNotNull(Await.value("the content", () -> find(root, "Ramen worth the queue")));
    }

    /** The shown view under root whose words are text, or null. */
    private static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
