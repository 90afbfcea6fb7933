package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock app, started by its app id with actionType stockdetail and a symbol and market, opens
 * the stock detail page for that stock, which comes up with the stock's name and code.
 */
@RunWith(RobolectricTestRunner.class)
public class StockAppTest {

    @Test
    public void stockDetailActionOpensTheDetailPage() throws Exception {
        Bundle params = new Bundle();
        params.putString("actionType", "stockdetail");
        params.putString("symbol", "600000");
        params.putString("market", "SH");
        params.putString("name", "Stock");
        params.putString("stockType", "ES");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", params);

        Intent started = Await.startedActivity(StockDetailActivity.class);
        assertNotNull(started);
        assertEquals(StockDetailActivity.class.getName(), started.getComponent().getClassName());
        StockDetailsDataBase data = (StockDetailsDataBase) started.getSerializableExtra("stock_detail_data");
        assertEquals("600000.SH", data.stockCode);
        assertEquals("600000", data.stockSymbol);
        assertEquals("Stock", data.stockName);

        StockDetailActivity page = Robolectric.buildActivity(StockDetailActivity.class, started).setup().get();
        TextView name = page.findViewById(R.id.stockdetail_nav_stockname);
        assertEquals("Stock 600000.SH", name.getText().toString());
    }
}
