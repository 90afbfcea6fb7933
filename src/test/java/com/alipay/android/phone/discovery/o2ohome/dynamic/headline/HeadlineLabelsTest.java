package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * The headline page, started by the local-services app for "headline", asks for its labels and
 * the first label's contents; answered with two labels and one content (a served template showing
 * its title), it shows a tab a label and the content.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineLabelsTest {

    @Test
    public void headlineShowsTheAnsweredLabelsAndContent() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File item = new File(files, "headline_item.json");
        Files.write(item.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${title}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + item.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbcontent.content.queryList.json").toPath(),
                ("{\"success\":true,\"data\":{\"labels\":[{\"labelId\":\"chosen\",\"name\":\"Chosen\"},{\"labelId\":\"food\",\"name\":\"Food\"}],"
                        + "\"blockTemplates\":{\"LORREZO@headline_item\":\"" + info + "\"},"
                        + "\"labelShops\":{\"labelId\":\"chosen\",\"shopDetails\":[{\"templateId\":\"LORREZO@headline_item\",\"title\":\"Ramen worth the queue\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "headline");
        context.startApp(null, "20000238", params);
        Intent started = Await.startedActivity(HeadlineActivity.class);
        View root = Robolectric.buildActivity(HeadlineActivity.class, started).setup().get().getWindow().getDecorView();

        assertNotNull(Await.value("the first label", () -> find(root, "Chosen")));
        assertNotNull(Await.value("the second label", () -> find(root, "Food")));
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
