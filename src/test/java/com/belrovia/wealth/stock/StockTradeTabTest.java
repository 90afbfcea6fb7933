package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.stockplate.fragment.TradeH5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stock main page's trade tab, shown when the server opens trading, asks which brokers the
 * user has; a user with none, whose answer leaves out the failed list, gets the profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradeTabTest {

    @Test
    public void tradeTabShowsTheProfilePageWhenTheAnswerHasNoFailedList() throws Exception {
        answer("com.alipay.finscbff.trade.profile.queryTradeData.json", "{\"success\":true,\"isShowTradeEntrance\":true}");
        answer("com.alipay.wealthbffweb.stock.profile.apply.json", "{\"success\":true,\"acceptInstList\":[],\"sucessInstList\":[]}");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", new Bundle());
        MainActivity page = Robolectric.buildActivity(MainActivity.class, Await.startedActivity(MainActivity.class)).setup().get();
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tab_box);
        Await.until("the trade tab", () -> tabs.getChildCount() == 4);

        tabs.getChildAt(3).performClick();
        ViewGroup container = Await.value("the trade page's H5 page", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof TradeH5Fragment && f.getView() != null) {
                    ViewGroup c = (ViewGroup) f.getView().findViewById(R.id.trade_container);
                    return c != null && c.getChildCount() > 0 ? c : null;
                }
            }
            return null;
        });
        assertEquals(1, container.getChildCount());
    }

    private static void answer(String name, String json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
