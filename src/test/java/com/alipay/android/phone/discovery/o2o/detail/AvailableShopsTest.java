package com.alipay.android.phone.discovery.o2o.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.detail.activity.AvailableShops;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The shops where an item can be used, started by the local-services app for "shoplist": the server
 * answers with its last page, and a drag at the list's end asks for no further page.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailableShopsTest {

    @Test
    public void theLastPageIsShownOnce() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecsa.querySuitShop.json").toPath(),
                ("{\"success\":true,\"totalCount\":2,\"hasMore\":false,\"shopList\":["
                        + "{\"shopId\":\"2016000000000002\",\"shopName\":\"Sakura Ramen East\",\"address\":\"3 Plum Road\"},"
                        + "{\"shopId\":\"2016000000000003\",\"shopName\":\"Sakura Ramen West\",\"address\":\"9 Pine Road\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "shoplist");
        params.putString("shopId", "2016000000000001");
        params.putString("itemId", "2016100000000001");
        params.putString("cityId", "330100");
        context.startApp(null, "20000238", params);
        Intent started = Await.startedActivity(AvailableShops.class);
        View root = Robolectric.buildActivity(AvailableShops.class, started).setup().get().getWindow().getDecorView();
        RecyclerView list = Await.value("the shop list", () -> findList(root));
        // The header and the two shops, with no loading row after the last page.
        Await.untilWithClock("the last page listed and the page's work done",
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && !atWork());

        for (int i = 0; i < 3; i++) {
            drag(list);
            ShadowLooper.idleMainLooper();
        }
        Await.until("the page's work done", () -> !atWork());
        ShadowLooper.idleMainLooper();

        assertEquals("rows of the list", 3, list.getAdapter().getItemCount());
    }

    /** A slow upward drag over the list's height, released without a fling, as a user's toward the list's end. */
    private static void drag(RecyclerView list) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() - 5f;
        float to = 5f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Whether a thread other than this one runs the page's code or the RPC runner's. */
    private static boolean atWork() {
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.alipay.android.phone.discovery.o2o.")
                        || frame.getClassName().startsWith(RpcRunner.class.getName())));
    }

    /** The shown list under root, or null. */
    private static RecyclerView findList(View root) {
        if (root.isShown() && root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
