package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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

/**
 * The local-services app, started for "headline", opens the headline page, which shows its title
 * and its life-circle list, and the labels the server answers as its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineActivityTest {

    @Test
    public void o2oAppOpensTheHeadlinePage() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbcontent.content.queryList.json").toPath(),
                ("{\"success\":true,\"data\":{\"labels\":[{\"labelId\":\"food\",\"name\":\"Street food\"},"
                        + "{\"labelId\":\"walks\",\"name\":\"City walks\"}],"
                        + "\"labelShops\":{\"labelId\":\"food\",\"shopDetails\":[]}}}").getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "headline");
        context.startApp(null, "20000238", params);

        Intent started = Await.startedActivity();
        assertEquals(HeadlineActivity.class.getName(), started.getComponent().getClassName());

        final ActivityController<HeadlineActivity> page = Robolectric.buildActivity(HeadlineActivity.class, started).setup();
        AUTitleBar titleBar = (AUTitleBar) page.get().findViewById(R.id.titleBar);
        assertEquals("Headlines", titleBar.getTitleText().getText().toString());
        assertNotNull(page.get().getSupportFragmentManager().findFragmentById(R.id.life_circle_fragment));
        final View root = page.get().getWindow().getDecorView();
        Await.until("the labels as tabs", () -> shows(root, "Street food") && shows(root, "City walks"));
        assertFalse(page.get().isFinishing());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
