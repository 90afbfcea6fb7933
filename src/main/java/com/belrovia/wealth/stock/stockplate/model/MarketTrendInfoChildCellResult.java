package com.belrovia.wealth.stock.stockplate.model;

import com.alipay.finscbff.stock.marketTrend.MarketTrendItemPB;
import com.alipay.finscbff.stock.marketTrend.MarketTrendResultPB;
import com.alipay.finscbff.stock.marketTrend.RelateItemPB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The market trend news cell's rows made from the trend result (one news row per move, its time
 * as HH:mm in the result's time zone), and the moves as dots for the minute chart (mDatas): at
 * the move's time, named by its first tag or else its text. No result gives no rows.
 */
public class MarketTrendInfoChildCellResult {
    public List<MarketTrendInfoModel> mContentList = new ArrayList<>();
    public ArrayList<MTDotModel> mDatas = new ArrayList<>();

    public MarketTrendInfoChildCellResult() {
    }

    public MarketTrendInfoChildCellResult(MarketTrendResultPB result) {
        if (result == null || result.marketTrendList == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (result.timeZone != null && result.timeZone.length() > 0) {
            format.setTimeZone(TimeZone.getTimeZone(result.timeZone));
        }
        for (MarketTrendItemPB item : result.marketTrendList) {
            if (item == null) {
                continue;
            }
            Long time = item.yiDongTime != null ? item.yiDongTime : item.publishTime;
            MarketTrendInfoModel model = new MarketTrendInfoModel();
            model.mType = 1;
            model.mTime = time == null ? "" : format.format(new Date(time));
            model.mContent = item.content;
            addRelated(model.mData, item.relateSector, true);
            addRelated(model.mData, item.relateStock, false);
            mContentList.add(model);
            if (time != null) {
                MTDotModel dot = new MTDotModel();
                dot.timestamp = time;
                dot.name = item.operateTags != null && !item.operateTags.isEmpty() ? item.operateTags.get(0) : item.content;
                mDatas.add(dot);
            }
        }
    }

    private static void addRelated(List<MTRelateItemModel> out, List<RelateItemPB> items, boolean isPlate) {
        if (items == null) {
            return;
        }
        for (RelateItemPB item : items) {
            if (item == null) {
                continue;
            }
            MTRelateItemModel model = new MTRelateItemModel();
            model.id = item.symbol;
            model.name = item.name;
            model.changePercent = item.priceChangePercent;
            model.changeStatus = item.priceChangeState == null ? 0 : item.priceChangeState;
            model.actionUrl = item.actionUrl;
            model.isPlate = isPlate;
            out.add(model);
        }
    }
}
