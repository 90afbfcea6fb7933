package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.stockplate.activity.MarketTrendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The market chart's link, the stock app started with actionType marketTrend, opens the market
 * trend detail page (not the main page).
 */
@RunWith(RobolectricTestRunner.class)
public class StockMarketTrendRouteTest {

    @Test
    public void marketTrendActionOpensTheTrendDetailPage() throws Exception {
        Bundle params = new Bundle();
        params.putString("actionType", "marketTrend");
        params.putString("templateScene", "ALIPAY_STOCK_MARKET_TREND_DETAIL");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", params);

        Intent started = Await.startedActivity(MarketTrendDetailActivity.class);
        assertNotNull(started);
        assertEquals(MarketTrendDetailActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MarketTrendDetailActivity.class, started).setup().get().findViewById(R.id.expandablelistview));
    }
}
