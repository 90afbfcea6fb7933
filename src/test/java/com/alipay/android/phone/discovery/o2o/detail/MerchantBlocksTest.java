package com.alipay.android.phone.discovery.o2o.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.detail.activity.MerchantDetailsActivity;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop page, started by the local-services app for "merchant", asks for the shop; answered
 * with the shop's block (a served template showing the shop's name and address), it shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantBlocksTest {

    @Test
    public void shopPageShowsTheAnsweredBlock() throws Exception {
        View root = startShopPage();

        assertNotNull(Await.value("the shop's name", () -> find(root, "Sakura Ramen")));
        assertNotNull(Await.value("the shop's address", () -> find(root, "12 Cherry Lane")));
    }

    @Test
    public void theAnsweredBlockStandsOnce() throws Exception {
        View root = startShopPage();
        Await.until("the shop's address and the page's work done", () -> find(root, "12 Cherry Lane") != null && !atWork());

        assertEquals("rows of the block's address", 1, count(root, "12 Cherry Lane"));
    }

    /** Starts the shop page by the local-services app, the shop answered with its block; its window. */
    private static View startShopPage() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File block = new File(files, "shop_info.json");
        Files.write(block.toPath(), ("{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${shopName}\"}},"
                + "{\"type\":\"text\",\"style\":{\"text\":\"${address}\"}}]}}").getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + block.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.mobilecsa.common.service.rpc.service.ShopService.queryMerchantHome.json").toPath(),
                ("{\"success\":true,\"merchantShopInfo\":{\"shopId\":\"2016000000000001\",\"shopName\":\"Sakura Ramen\"},\"blockList\":[{\"blockId\":\"shopinfo\",\"templateId\":\"LORREZO@merchant_shopinfo\",\"templateJson\":\""
                        + info + "\",\"data\":{\"shopName\":\"Sakura Ramen\",\"address\":\"12 Cherry Lane\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "merchant");
        params.putString("shopId", "2016000000000001");
        context.startApp(null, "20000238", params);
        Intent started = Await.startedActivity(MerchantDetailsActivity.class);
        return Robolectric.buildActivity(MerchantDetailsActivity.class, started).setup().get().getWindow().getDecorView();
    }

    /** Whether a thread other than this one runs the shop page's code, the block system's or the RPC runner's. */
    private static boolean atWork() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.alipay.android.phone.discovery.o2o.")
                        || frame.getClassName().startsWith("com.lorrezo.android.") || frame.getClassName().startsWith(RpcRunner.class.getName())));
    }

    /** How many text views under root have these words. */
    private static int count(View root, String text) {
        int found = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found += count(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return found;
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
