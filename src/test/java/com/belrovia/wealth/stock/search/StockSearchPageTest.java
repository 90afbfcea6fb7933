package com.belrovia.wealth.stock.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock search page opens with its code keyboard; a code typed on it is asked of the stock code
 * service, and the matching stocks replace the history in the result list; a row's tap opens the
 * stock's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchPageTest {

    @Test
    public void typingACodeListsTheMatches() throws Exception {
        // the server's answer, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mstockprod.stockcode.queryStockCodeList.json").toPath(),
                ("{\"success\":true,\"stockCodeList\":[{\"stockId\":\"1\",\"name\":\"Bank\",\"symbol\":\"600000\","
                        + "\"market\":\"SH\"},{\"stockId\":\"2\",\"name\":\"Port\",\"symbol\":\"00600\",\"market\":\"HK\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View keyboard = page.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        keyboard.findViewWithTag("6").performClick();
        keyboard.findViewWithTag("0").performClick();
        keyboard.findViewWithTag("0").performClick();
        assertEquals("600", page.searchInput.getText().toString());

        ListView results = page.findViewById(R.id.search_list);
        Await.untilWithClock("the results shown", () -> results.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.history_box).getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("Port", ((TextView) row.findViewById(R.id.stock_name)).getText().toString());
        assertEquals("HK", ((TextView) row.findViewById(R.id.stock_market_logo)).getText().toString());

        // a row's tap opens that stock's detail page
        row.performClick();
        Intent detail = Await.startedActivity(StockDetailActivity.class);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Port", detail.getStringExtra("name"));
    }
}
