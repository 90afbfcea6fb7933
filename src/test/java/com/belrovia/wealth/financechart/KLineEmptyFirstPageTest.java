package com.belrovia.wealth.financechart;

import static org.junit.Assert.assertEquals;

import com.belrovia.wealth.financechart.model.biz.kline.KLineDataCacheManager;
import com.belrovia.wealth.financechart.model.biz.kline.KLineDataManager;
import com.belrovia.wealth.financechart.rpc.KLineRPCResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The landscape K-line page stores every candlestick response, an empty one too, in the day
 * manager of the stock's cache; a later page with candles must still be merged.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineEmptyFirstPageTest {

    @Test
    public void pageAfterAnEmptyFirstPageIsStored() {
        KLineDataManager dataManager = KLineDataCacheManager.getInstance("600000.SH").getDataManager("DAY");

        KLineRPCResult empty = new KLineRPCResult();
        empty.rehabType = "NONE";
        empty.dataList = new ArrayList<String>();
        dataManager.addKLine(empty, false);

        KLineRPCResult page = new KLineRPCResult();
        page.rehabType = "NONE";
        page.dataList = new ArrayList<String>(Arrays.asList(
                "2026-12-16 00:00:00|10.00|10.10|10.30|10.00|10.20|2000|1000",
                "2026-12-17 00:00:00|10.20|10.20|10.50|10.10|10.40|3000|1500"));
        dataManager.addKLine(page, false);

        assertEquals(2, dataManager.getData("NONE").pointList.size());
        assertEquals("2026-12-17 00:00:00", dataManager.getData("NONE").pointList.get(1).date);
    }
}
