/*
 * Shows marker dots on a market trend chart. After the base loadData it requests flag data for the
 * stock code, then turns each flag item that has a time into an MTDotModel and passes the list to
 * onAction3. Flag data reaches messageHandler from two places: a disk cache read on an IO executor
 * in onCreate, and a non-empty network response. onShowMessage ignores its data once flagResult is
 * set, while onHideMessage always replaces it. flagResult is written back to the per-stock cache
 * in onDestroy.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.os.Message;

import com.alipay.finscbff.stock.marketChartFlag.MarketChartFlagItemPB;
import com.alipay.finscbff.stock.marketChartFlag.MarketChartFlagResultPB;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.stockplate.model.MTDotModel;
import com.belrovia.wealth.stock.stockplate.request.MarketChartFlagRpc;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分时图
 */
public class MarketTrendChartChildCell extends MarketTrendChartBaseCell {
    /**
     * flagResult holds the latest flag data. It is set by either message handler or by an empty
     * network result that still has a list, and it is saved to disk in onDestroy.
     */
    MarketChartFlagResultPB flagResult;
    /**
     * Only a prefix; onCreate appends the stock code, so each stock has its own cache entry.
     */
    String flagCacheKey = "MarketTrendChartChildCell_FLAG";
    private MarketChartFlagRpc flagRpc;

    public MarketTrendChartChildCell(String cacheKey) {
        super(cacheKey, true);
    }

    @Override
    public final void loadData() {
        super.loadData();

        // With no stockDetail the base load has already run but no flag request is made.
        if (stockDetail == null) {
            Logger.warn("MarketTrendChartChildCell", logTag, "loadData->dataBase is null");
            return;
        }
        this.flagRpc = new MarketChartFlagRpc();
        this.flagRpc.requestFlagData(this.stockDetail.stockCode, this.flagSubscriber);
    }

    @Override
    public final void bindTrendResponse(StockTrendResponse response) {

    }

    private void convertFlagData(MarketChartFlagResultPB result) {
        ArrayList<MTDotModel> mtDotModels = new ArrayList<>();
        // Items without yiDongTime are skipped, so the dot list can come out shorter than
        // marketTrendList or even empty.
        int itemSize = result.marketTrendList.size();
        for (int i = 0; i < itemSize; i++) {
            MarketChartFlagItemPB item = result.marketTrendList.get(i);
            if (item.yiDongTime == null)
                continue;

            MTDotModel dotModel = new MTDotModel();
            dotModel.timestamp = item.yiDongTime;

            // Names longer than 7 characters are cut, so "ABCDEFGHIJ" becomes "ABCDEFG". A null
            // name is kept as null.
            final int nameLength = 7;
            String name = item.name;
            if (name != null && name.length() > nameLength) {
                name = name.substring(0, nameLength);
            }
            dotModel.name = name;
            mtDotModels.add(dotModel);
        }

        onAction3(mtDotModels);
    }

    /**
     * 标记数据订阅
     */
    private MarketChartFlagRpc.FlagRPCSubscriber flagSubscriber = new MarketChartFlagRpc.FlagRPCSubscriber() {
        @Override
        public final void onSuccess(Object resultPB) {
            MarketChartFlagResultPB result = (MarketChartFlagResultPB) resultPB;
            Logger.info("MarketTrendChartChildCell", logTag, "###mMarketChartFlagRpc,onSuccess-->>result: " + (result == null ? "null" : "not null"));

            // An empty result clears the dots directly and, when it has a list, is kept as flagResult. A
            // non-empty result goes through messageHandler instead of being converted in this
            // callback.
            if (result == null || result.marketTrendList == null || result.marketTrendList.size() == 0) {
                if (result != null && result.marketTrendList != null) {
                    flagResult = result;
                }
                onAction3((ArrayList<MTDotModel>)null);
                return;
            }

            Message message = Message.obtain();
            message.what = 10012;
            message.obj = result;
            messageHandler.sendMessage(message);
        }

        @Override
        public final void onFail(Object result) {
            // Failure and exception only log; flagResult and the dots already shown are left as
            // they were.
            MarketChartFlagResultPB r = (MarketChartFlagResultPB) result;
            Logger.error("MarketTrendChartChildCell", logTag, "###mMarketChartFlagRpc,onFail result: " + (r == null ? "null" : "not null"));
        }

        @Override
        public final void onException() {
            Logger.error("MarketTrendChartChildCell", logTag, "###mMarketChartFlagRpc,request onException: server exception");
        }
    };

    @Override
    public final void onShowMessage(Message msg) {
        Logger.debug("MarketTrendChartChildCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA");
        // A message with no payload changes nothing.
        if (msg.obj == null) {
            Logger.error("MarketTrendChartChildCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA-> local data is null, return");
            return;
        }

        //已经有网络数据，忽略本地数据
        if (this.flagResult != null) {
            Logger.warn("MarketTrendChartChildCell", logTag, "MSG_WHAT_SHOW_LOCAL_DATA->has network data, un-use local data, return");
            return;
        }

        this.flagResult = (MarketChartFlagResultPB) msg.obj;
        convertFlagData(this.flagResult);
    }

    @Override
    public final void onHideMessage(Message msg) {
        Logger.debug("MarketTrendChartChildCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA");
        if (msg.obj == null) {
            Logger.error("MarketTrendChartChildCell", logTag, "MSG_WHAT_SHOW_NETWORK_DATA->network data is null, return");
            return;
        }

        // Unlike onShowMessage, this handler always replaces flagResult, even when one is already
        // set.
        this.flagResult = (MarketChartFlagResultPB) msg.obj;
        convertFlagData(this.flagResult);
    }

    @Override
    public void onCreate(Context context, CellBasicInfo cellInfo, Map<String, String> initialPrams) {
        super.onCreate(context, cellInfo, initialPrams);
        // stockDetail must already be set by super.onCreate, and the key must be complete before
        // the cache read that follows.
        this.flagCacheKey += this.stockDetail.stockCode;
        loadLocalFlagData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The save runs on the IO executor and reads flagResult only when the task runs.
        saveFlagData();
    }

    private void loadLocalFlagData() {
        Logger.info("MarketTrendChartChildCell", logTag, "loadLocalFlagData");
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Logger.info("MarketTrendChartChildCell", logTag, "loadLocalData-start");
                    MarketChartFlagResultPB cacheResult = StockDiskCacheManager.INSTANCE.get(flagCacheKey, MarketChartFlagResultPB.class);
                    // If nothing is cached, no message is posted and the dots wait for the network
                    // response.
                    if (cacheResult == null) {
                        Logger.warn("MarketTrendChartChildCell", logTag, "cacheResult null return");
                        return;
                    } else {
                        Logger.info("MarketTrendChartChildCell", logTag, "loadLocalData-get");
                    }

                    Message message = Message.obtain();
                    message.obj = cacheResult;
                    message.what = 10011;
                    messageHandler.sendMessage(message);

                } catch (Exception e) {
                    // An exception whose message is null is dropped without logging.
                    if (e.getMessage() != null) {
                        Logger.error("loadLocalFlagData->error", logTag, e.getMessage());
                    }
                }
            }
        });
    }

    private void saveFlagData() {
        Logger.info("MarketTrendChartChildCell", logTag, "saveFlagData");
        ThreadHelper.acquireExecutor("IO").execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    StockDiskCacheManager.INSTANCE.put(flagCacheKey, flagResult);
                    Logger.info("MarketTrendChartChildCell", logTag, "saveFlagData finish");
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Logger.error("saveFlagData->error", logTag, e.getMessage());
                    }
                }
            }
        });
    }
}
