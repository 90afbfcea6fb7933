/*
 * On each trend response this cell tells a news cell, through the inherited event dispatcher,
 * whether any trend items exist. When another cell transfers data to it, it passes the
 * "sector_stock_list" extra on to onAction3.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;

import java.util.ArrayList;

public class MarketTrendDetailChartChildCell extends MarketTrendChartBaseCell {
    /**
     * This intent is reused for every posted event, so each call overwrites the previous has-data
     * extra instead of building a new intent.
     */
    private Intent eventIntent = new Intent();

    public MarketTrendDetailChartChildCell(String key) {
        super(key, false);
    }

    @Override
    public final void bindTrendResponse(StockTrendResponse stockTrendResponse) {
        Logger.info("MarketTrendDetailChartChildCell", logTag, "sendEvent");
        // Each guard logs and returns without posting. A response whose trendItems list is empty
        // still gets through and is reported as having no data.
        if (this.eventIntent == null) {
            Logger.warn("MarketTrendDetailChartChildCell", logTag, "sendEvent->cell event is null, return");
            return;
        } else if (this.mTransformerCellEventDispatcher == null) {
            Logger.warn("MarketTrendDetailChartChildCell", logTag, "sendEvent->dispatcher is null, return");
            return;
        } else if (stockTrendResponse == null) {
            Logger.info("MarketTrendDetailChartChildCell", logTag, "sendEvent->trend response is null, return");
            return;
        } else if (stockTrendResponse.trendItems == null) {
            Logger.info("MarketTrendDetailChartChildCell", logTag, "sendEvent->trend item is null, return");
            return;
        } else {
            // An empty list posts false. A response with, for example, three trend items posts
            // true.
            this.eventIntent.putExtra("stock_trend_has_data", !stockTrendResponse.trendItems.isEmpty());
            // The target is looked up by resource id. When inMarketTrendDetail equals the string
            // "true", the detail news cell gets the event; any other value, including null, sends
            // it to the plain news cell.
            TransformerCellEvent transformerCellEvent = new TransformerCellEvent(TransformerCellEventManager.getInstance().getCellIdFromResouceId(TextUtils.equals("true", this.inMarketTrendDetail) ? "STOCK_MARKET_TREND_DETAIL_NEWS" : "STOCK_MARKET_TREND_NEWS"), 0, TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", this.eventIntent);
            this.mTransformerCellEventDispatcher.postEvent(transformerCellEvent);
            Logger.info("MarketTrendDetailChartChildCell", logTag, "sendEvent-finish");
            return;
        }
    }

    @Override
    public void onAction(String fromCellId, TransformerCellEvent event) {
        Logger.debug("MarketTrendDetailChartChildCell", logTag, "onAction: " + (event == null ? null : event.action));
        // Only data-transfer events are handled, and their list extra is passed on as a raw
        // ArrayList. Other actions are only logged.
        if (event.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            onAction3((ArrayList) event.getEventData().getSerializableExtra("sector_stock_list"));
        } else {
            Logger.info("MarketTrendDetailChartChildCell", logTag, "onAction->not Action.ACTION_TRANSFER_DATA, return");
        }
    }
}
