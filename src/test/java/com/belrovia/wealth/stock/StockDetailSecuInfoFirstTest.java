package com.belrovia.wealth.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stock detail page of a delisted stock, whose security info is the only quotation data the
 * server answers (no cached model, no indicator or quotation data before it), shows the stock as
 * delisted.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailSecuInfoFirstTest {

    @Test
    public void securityInfoAloneShowsTheStockAsDelisted() throws Exception {
        // the server's answer, as local data of the RPC stand-in
        File answers = new File(LoggerFactory.getLogContext().getApplicationContext().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mfinquotationprod.secuInfo.mgetSecuInfo.json").toPath(),
                ("{\"success\":true,\"timeStamp\":1700000000000,\"value\":["
                        + "{\"symbol\":\"600000.SH\",\"market\":\"SH\",\"name\":\"Stock\",\"type\":\"ES\","
                        + "\"listedStatus\":\"DELISTED\",\"date\":1700000000000}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("actionType", "stockdetail");
        params.putString("symbol", "600000");
        params.putString("market", "SH");
        params.putString("name", "Stock");
        params.putString("stockType", "ES");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000134", params);
        Intent started = Await.startedActivity(StockDetailActivity.class);
        StockDetailActivity page = Robolectric.buildActivity(StockDetailActivity.class, started).setup().get();

        TextView status = Await.value("the delisted label", () -> {
            View v = page.findViewById(R.id.stock_condition_status);
            return v instanceof TextView && v.getVisibility() == View.VISIBLE
                    && "退市".contentEquals(((TextView) v).getText()) ? (TextView) v : null;
        });
        assertEquals("退市", status.getText().toString());
        assertEquals("0.00", ((TextView) page.findViewById(R.id.stock_condition_price_tv)).getText().toString());
    }
}
