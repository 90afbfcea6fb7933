/*
 * Builds string maps of tracking parameters for a stock detail page and logs a stay-time behaviour
 * event. The maps carry the stock code, a fixed object type, a market type and the stock status;
 * the market type comes from the UT name of a transformer template. buildSpmParams and
 * fillSharedSpmParams write into one static map that is cleared and refilled on every call, so a
 * map returned earlier is overwritten by the next call. createSpmParams builds the same four keys
 * in a fresh map each time.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.support.annotation.UiThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;

import java.util.HashMap;
import java.util.Map;

public class SpmTrackerUtils {
    /**
     * One map shared by every caller and handed out directly, so any caller still holding an
     * earlier result sees its contents replaced.
     */
    private static Map<String, String> trackParams = new HashMap<>();

    public static Map<String, String> buildSpmParams(StockDetailsDataBase stockDetailsDataBase, TransformerTagIdentity tagIdentity) {
        return fillSharedSpmParams(stockDetailsDataBase, TransformerEngine.INSTANCE.getTemplateInfo(tagIdentity).getTemplateUTName());
    }

    /**
     * Marked for the UI thread because it clears and refills the shared static map without any
     * locking.
     */
    @UiThread
    public static Map<String, String> fillSharedSpmParams(StockDetailsDataBase stockDetailsDataBase, String marketType) {
        trackParams.clear();
        trackParams.put("ob_id", stockDetailsDataBase.stockCode);
        trackParams.put("ob_type", "stock");
        trackParams.put("market_type", marketType);
        trackParams.put("stock_status", stockDetailsDataBase.stockState);
        return trackParams;
    }

    public static void logStayTime(String stockCode, long stayTime) {
        // The event carries an upper-case object type, unlike the lower-case one in the parameter
        // maps, and the stay time as a decimal string.
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("RealtimeContentRecommend");
        behavor.setSeedID("SJS64.P2467");
        behavor.addExtParam("ob_id", stockCode);
        behavor.addExtParam("ob_type", "STOCK");
        behavor.addExtParam("stayTime", String.valueOf(stayTime));
        behavor.addExtParam("bizType", "FORTUNEAPP");
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    /**
     * Same four keys and values as buildSpmParams, but in a new map per call, so results from
     * separate calls stay independent.
     */
    public static Map<String, String> createSpmParams(StockDetailsDataBase stockDetailsDataBase, TransformerTagIdentity tagIdentity) {
        String marketType = TransformerEngine.INSTANCE.getTemplateInfo(tagIdentity).getTemplateUTName();
        Map<String, String> params = new HashMap<>();
        params.put("ob_id", stockDetailsDataBase.stockCode);
        params.put("ob_type", "stock");
        params.put("market_type", marketType);
        params.put("stock_status", stockDetailsDataBase.stockState);
        return params;
    }
}
