package com.alipay.android.phone.o2o.purchase.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The order center, started by the purchase app for "orderList", asks for the orders; answered
 * with two tabs and two orders it shows both tabs (the tab bar's served template,
 * resources/mist/order_tab_bar.json: a tab strip with the tab resolver, one text a tab, as
 * compiled layouts) and the orders (a served flex template showing the shop's name in a text view),
 * each order once, also when its answers come at once.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListPageTest {

    @Test
    public void orderCenterShowsTheAnsweredTabsAndOrders() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File order = new File(files, "order_item.json");
        Files.write(order.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${shopName}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String tabBar = new File(getClass().getResource("/mist/order_tab_bar.json").toURI()).getPath();
        String tabsInfo = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + tabBar + "\\\"}";
        String orderInfo = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + order.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.kbconsume.common.service.facade.order.OrderListService.queryOrderList.json").toPath(),
                ("{\"activeType\":\"1\",\"pageNo\":1,\"tabs\":{\"templateId\":\"O2O_ORDER_TABS\",\"templateJson\":\"" + tabsInfo
                        + "\",\"data\":[{\"type\":\"1\",\"text\":\"All orders\"},{\"type\":\"2\",\"text\":\"To use\"}]},\"orders\":["
                        + "{\"templateId\":\"O2O_ORDER_ITEM\",\"templateJson\":\"" + orderInfo + "\",\"extInfo\":{\"orderNo\":\"1001\",\"shopName\":\"Sakura Ramen\"}},"
                        + "{\"templateId\":\"O2O_ORDER_ITEM\",\"templateJson\":\"" + orderInfo + "\",\"extInfo\":{\"orderNo\":\"1002\",\"shopName\":\"Green Tea House\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "orderList");
        context.startApp(null, "20001039", params);
        Intent started = Await.startedActivity(OrderListActivity.class);
        View root = Robolectric.buildActivity(OrderListActivity.class, started).setup().get().getWindow().getDecorView();
        settle("the answered orders", () -> find(root, "Green Tea House") != null);

        assertNotNull(find(root, "All orders"));
        assertNotNull(find(root, "To use"));
        assertEquals("rows of the first order", 1, count(root, "Sakura Ramen"));
        assertEquals("rows of the second order", 1, count(root, "Green Tea House"));
    }

    /**
     * Turning the phone recreates the order center from its saved state: the order list that comes
     * back shows its tab bar and each order once, not a restored page and a new one stacked.
     */
    @Test
    public void orderCenterShowsEachOrderOnceAfterRotation() throws Exception {
        Intent started = startOrderCenter();
        ActivityController<OrderListActivity> page = Robolectric.buildActivity(OrderListActivity.class, started).setup();
        View first = page.get().getWindow().getDecorView();
        settle("the answered orders", () -> find(first, "Green Tea House") != null);

        page.recreate();
        View root = page.get().getWindow().getDecorView();
        settle("the answered orders after rotation", () -> find(root, "Green Tea House") != null);

        assertEquals("tab bars of the order center", 1, count(root, "All orders"));
        assertEquals("rows of the first order", 1, count(root, "Sakura Ramen"));
        assertEquals("rows of the second order", 1, count(root, "Green Tea House"));
    }

    /** Serves two tabs and two orders, logs a user in and starts the order center; its intent. */
    private static Intent startOrderCenter() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File order = new File(files, "order_item.json");
        Files.write(order.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${shopName}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String tabBar = new File(OrderListPageTest.class.getResource("/mist/order_tab_bar.json").toURI()).getPath();
        String tabsInfo = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + tabBar + "\\\"}";
        String orderInfo = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + order.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "com.alipay.kbconsume.common.service.facade.order.OrderListService.queryOrderList.json").toPath(),
                ("{\"activeType\":\"1\",\"pageNo\":1,\"tabs\":{\"templateId\":\"O2O_ORDER_TABS\",\"templateJson\":\"" + tabsInfo
                        + "\",\"data\":[{\"type\":\"1\",\"text\":\"All orders\"},{\"type\":\"2\",\"text\":\"To use\"}]},\"orders\":["
                        + "{\"templateId\":\"O2O_ORDER_ITEM\",\"templateJson\":\"" + orderInfo + "\",\"extInfo\":{\"orderNo\":\"1001\",\"shopName\":\"Sakura Ramen\"}},"
                        + "{\"templateId\":\"O2O_ORDER_ITEM\",\"templateJson\":\"" + orderInfo + "\",\"extInfo\":{\"orderNo\":\"1002\",\"shopName\":\"Green Tea House\"}}]}")
                        .getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        AccountService accounts = context.findServiceByInterface(AccountService.class.getName());
        UserInfo user = new UserInfo();
        user.setUserId("2088000000000001");
        accounts.addUserInfo(user);
        accounts.setCurrentLoginState("true");

        Bundle params = new Bundle();
        params.putString("target", "orderList");
        context.startApp(null, "20001039", params);
        return Await.startedActivity(OrderListActivity.class);
    }

    /**
     * Runs the main looper's tasks one at a time, each once no other thread is at the page's work
     * (a call of the RPC runner, the order center's own code), until shown says so and none is left:
     * all that an answer starts has ended before the page is handed any of it.
     */
    private static void settle(String what, BooleanSupplier shown) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + Await.DEADLINE_MS;
        while (atWork() || !main.isIdle() || !shown.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("never came: " + what);
            }
            if (atWork() || main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
    }

    /** Whether a thread other than this one runs a call of the RPC runner or the order center's code. */
    private static boolean atWork() {
        String page = OrderListActivity.class.getPackage().getName() + ".";
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(RpcRunner.class.getName())
                        || frame.getClassName().startsWith(page)));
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
