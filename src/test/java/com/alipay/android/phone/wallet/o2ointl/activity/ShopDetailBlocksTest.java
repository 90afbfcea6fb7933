package com.alipay.android.phone.wallet.o2ointl.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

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
 * The overseas shop page, started by the overseas app for "merchant", asks for the shop's
 * content; answered with the shop's block (a served template showing the shop's name and
 * opening hours), it shows them in its body.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailBlocksTest {

    @Test
    public void shopPageShowsTheAnsweredBlock() throws Exception {
        // the block's template, served whole with the answer (the page's templates are of the
        // framework's template service unless the answer names another kind)
        JSONObject template = new JSONObject();
        template.put("time", "1");
        template.put("data", "{\"rasterize\":false,\"layout\":{\"children\":["
                + "{\"type\":\"text\",\"style\":{\"text\":\"${shopName}\"}},"
                + "{\"type\":\"text\",\"style\":{\"text\":\"Open ${hours}\"}}]}}");
        JSONObject answer = JSON.parseObject("{\"success\":true,\"shopInfo\":{\"shopId\":\"S100\",\"shopName\":\"Corner Cafe\"},"
                + "\"blocks\":[{\"blockId\":\"LORREZO@intl_shop_head\",\"data\":{\"shopName\":\"Sakura Ramen\",\"hours\":\"10:00-22:00\"}}]}");
        answer.put("blockTemplates", Collections.singletonMap("LORREZO@intl_shop_head", template.toJSONString()));
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.apshopcenter.shop.queryDynamicContent.json").toPath(),
                answer.toJSONString().getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "merchant");
        params.putString("shopId", "S100");
        params.putString("cityCode", "HKG");
        context.startApp(null, "20000870", params);
        Intent started = Await.startedActivity(ShopDetailDynamicActivity.class);
        View root = Robolectric.buildActivity(ShopDetailDynamicActivity.class, started).setup().get().getWindow().getDecorView();

        assertNotNull(Await.value("the shop's name", () -> find(root, "Sakura Ramen")));
        assertNotNull(Await.value("the opening hours", () -> find(root, "Open 10:00-22:00")));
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
