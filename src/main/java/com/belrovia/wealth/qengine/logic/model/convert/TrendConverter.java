/*
 * Converts a batched stock trend RPC response into local row objects, either as one flat list or
 * as a map from symbol to a callback model holding that symbol's rows. Every row is built by
 * fromRpcToItemList, which merges per-symbol fields with per-point fields, so both paths produce
 * identical rows. Null containers and null entries are skipped, and the public methods return
 * empty collections rather than null.
 */
package com.belrovia.wealth.qengine.logic.model.convert;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.finscbff.stock.mgetTrends.StockTrendDataPB;
import com.alipay.finscbff.stock.mgetTrends.StockTrendItemPB;
import com.alipay.finscbff.stock.mgetTrends.StockTrendMgetResponsePB;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.logic.model.QEngineRCBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendConverter {

    /**
     * Collects symbols in response order, leaving out entries whose symbol is null or empty and
     * keeping duplicates, so the result can be shorter than trendsData. A null response or an
     * empty trendsData yields an empty list.
     */
    @NonNull
    public static List<String> extractSymbols(StockTrendMgetResponsePB rpcResult) {
        List<String> symbols = new ArrayList<>();
        if (rpcResult != null && rpcResult.trendsData != null && rpcResult.trendsData.size() > 0) {
            for (StockTrendDataPB item : rpcResult.trendsData) {
                if (!TextUtils.isEmpty(item.symbol)) {
                    symbols.add(item.symbol);
                }
            }
        }

        return symbols;
    }

    /**
     * Wraps one symbol's trend points as rows of a new model, dropping null points. When
     * trendItems is null, setRows is never called, so the model keeps whatever default rows it was
     * constructed with.
     */
    private static QEngineRCBaseModel<APQStockTrendItem> fromRpcToCallbackModel(@NonNull StockTrendDataPB rpcData) {
        QEngineRCBaseModel<APQStockTrendItem> cbModel = new QEngineRCBaseModel<>();

        if (rpcData.trendItems != null) {
            List<APQStockTrendItem> dbList = new ArrayList<>();
            for (StockTrendItemPB trendItemTemp : rpcData.trendItems) {
                if (trendItemTemp != null) {
                    dbList.add(fromRpcToItemList(rpcData, trendItemTemp));
                }
            }

            cbModel.setRows(dbList);
        }

        return cbModel;
    }

    /**
     * Null-safe entry point: a null response or a null trendsData gives an empty map instead of
     * null.
     */
    @NonNull
    public static Map<String, QEngineRCBaseModel<APQStockTrendItem>> fromRpcToCallbackModel(@Nullable StockTrendMgetResponsePB rpcResult) {
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> ret = new HashMap<>();

        if (rpcResult != null && rpcResult.trendsData != null) {
            ret = fromRpcToCallbackModel(rpcResult.trendsData);
        }

        return ret;
    }

    /**
     * Keys by symbol, so when two entries share a symbol the later one replaces the earlier. For
     * example, entries A, B, A yield two keys, with A mapped to the third entry's rows. A null
     * symbol becomes the HashMap's null key, and unlike extractSymbols, entries with empty symbols
     * are kept.
     */
    @NonNull
    public static Map<String, QEngineRCBaseModel<APQStockTrendItem>> fromRpcToCallbackModel(@NonNull List<StockTrendDataPB> rpcResultList) {
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> ret = new HashMap<>();
        for (StockTrendDataPB stockTrendDataPBTemp : rpcResultList) {
            if (stockTrendDataPBTemp != null) {
                QEngineRCBaseModel<APQStockTrendItem> cbModelTemp = fromRpcToCallbackModel(stockTrendDataPBTemp);
                if (cbModelTemp != null) {
                    ret.put(stockTrendDataPBTemp.symbol, cbModelTemp);
                }
            }
        }

        return ret;
    }

    /**
     * Flattens all symbols into one list in response order, each row tagged with its symbol. For
     * example, two symbols with 3 and 2 points give 5 rows; null entries, null point lists and
     * null points are skipped.
     */
    @NonNull
    public static List<APQStockTrendItem> fromRpcToDbList(StockTrendMgetResponsePB rpcResult) {
        List<APQStockTrendItem> dbList = new ArrayList<>();
        if (rpcResult != null && rpcResult.trendsData != null) {

            // stockTrend level
            for (StockTrendDataPB stockTrendDataPBTemp : rpcResult.trendsData) {
                if (stockTrendDataPBTemp != null && stockTrendDataPBTemp.trendItems != null) {

                    //trendItem level
                    for (StockTrendItemPB trendItemTemp : stockTrendDataPBTemp.trendItems) {

                        if (trendItemTemp != null) {
                            dbList.add(fromRpcToItemList(stockTrendDataPBTemp, trendItemTemp));
                        }
                    }
                }
            }
        }

        return dbList;
    }

    /**
     * Builds one row: date, price, avgPrice and volume come from the point. Symbol, lastClose,
     * stockStatus, dataTimeZone, dataAccuracy and volShowType come from the parent entry, so they
     * repeat on every row of that symbol.
     */
    private static APQStockTrendItem fromRpcToItemList(@NonNull StockTrendDataPB stockTrendDataPBTemp, @NonNull StockTrendItemPB trendItemTemp) {
        APQStockTrendItem dbTemp = new APQStockTrendItem();
        dbTemp.symbol = stockTrendDataPBTemp.symbol;
        dbTemp.date = trendItemTemp.date;
        dbTemp.price = trendItemTemp.price;
        dbTemp.avgPrice = trendItemTemp.avgPrice;
        dbTemp.volume = trendItemTemp.volume;
        dbTemp.lastClose = stockTrendDataPBTemp.lastClose;
        dbTemp.stockStatus = stockTrendDataPBTemp.stockStatus;
        dbTemp.dataTimeZone = stockTrendDataPBTemp.dataTimeZone;
        dbTemp.dataAccuracy = stockTrendDataPBTemp.dataAccuracy;
        dbTemp.volShowType = stockTrendDataPBTemp.volShowType;
        return dbTemp;
    }
}
