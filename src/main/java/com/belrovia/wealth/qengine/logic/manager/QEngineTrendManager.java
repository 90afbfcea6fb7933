/*
 * Keeps stock intraday trend data for registered tags: on a timed loop it requests trends over
 * RPC, fully on a tag's first request and afterwards incrementally from the date of each symbol's
 * last stored point. Each response is written into the local trend store, and results are posted
 * to the tag's callback on the main thread. Two per-tag flag maps, created in register and removed
 * in unRegister, record whether a response with no incremental items has arrived and whether any
 * network result has been delivered. The second flag stops later cache reads from reaching the
 * callback. One-shot requests skip both flags, delivering the response directly and replacing
 * stored rows for its symbols.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.finscbff.stock.mgetTrends.StockTrendDataPB;
import com.alipay.finscbff.stock.mgetTrends.StockTrendMgetResponsePB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayTrendStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.request.rpc.TrendRpc;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseSingleManager;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.model.QEngineRCBaseModel;
import com.belrovia.wealth.qengine.logic.model.convert.TrendConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class QEngineTrendManager extends
        QEngineBaseSingleManager<StockTrendMgetResponsePB, QEngineRCBaseModel<APQStockTrendItem>> {

    private TrendRpc mTrendRpc;
    private QEngineAlipayTrendStore mTrendStore;
    private Handler mMainThread;

    /**
     * Only an item whose isIncrement equals exactly "true" counts as incremental; any other value,
     * null included, is handled as a full refresh of that symbol.
     */
    private final static String INCREMENT_STR = "true";// 标志是否是增量数据
    /**
     * Passed as the third argument to queryBatchModel when reading cached rows for date lookup,
     * and also the minimum number of stored rows a symbol needs before its last row's date is
     * sent.
     */
    private final static long INCREMENT_OFFSET = 10;

    /**
     * Groups the updates of both flags for one tag so they change together when a network result
     * is handled.
     */
    private final Object lock = new Object();
    /**
     * True from register until a response for the tag holds no incremental items; while true,
     * polling sends no dates and so asks for full data. A missing key means the tag is not
     * registered.
     */
    private volatile ConcurrentHashMap<String, AtomicBoolean> firstRequestFlagMap;
    /**
     * False until the first network result for the tag is posted; while false, data-store reads
     * are still forwarded to the callback.
     */
    private volatile ConcurrentHashMap<String, AtomicBoolean> hasNetworkReturnMap;


    public QEngineTrendManager(int dataSrc) {
        super(dataSrc, 128);
        mTag = QEngineTrendManager.class.getSimpleName();
        mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(dataSrc, 8);

        // The cast relies on the store returned for data type 8 being a QEngineAlipayTrendStore;
        // any other type throws ClassCastException here.
        mTrendStore = (QEngineAlipayTrendStore) mDataStore;
        mTrendRpc = new TrendRpc();
        // Bound to the main looper so callbacks run on the UI thread whichever thread delivers the
        // RPC result.
        mMainThread = new Handler(Looper.getMainLooper());

        firstRequestFlagMap = new ConcurrentHashMap<>();
        hasNetworkReturnMap = new ConcurrentHashMap<>();
    }

    @Override
    public int getLoopInterval() {
        return 5;
    }

    @Override
    protected boolean isSupportRPCLoop() {
        return true;
    }

    @Override
    protected boolean isSupportSync() {
        return false;
    }

    @Override
    public void onDataExceptionFixedTime(Exception e, RpcTask rpcTask, String tag, int refreshType) {
        super.onDataExceptionFixedTime(e, rpcTask, tag, refreshType);
        LoggerFactory.getTraceLogger().error(mTag, "QE批量增量分时: rpc exception", e);
    }

    @Override
    public void onDataFailFixedTime(String tag, String resultCode, String resultDesc, int refreshType) {
        super.onDataFailFixedTime(tag, resultCode, resultDesc, refreshType);
        LoggerFactory.getTraceLogger().error(mTag,
                "QE批量增量分时: rpc failed: "
                        + resultCode
                        + ", "
                        + resultDesc);
    }

    @Override
    public void onDataSuccessFixedTime(StockTrendMgetResponsePB rpcResponse, QEngineSingleStrategy strategy, String tag) {
        LoggerFactory.getTraceLogger().info(mTag, "#onDataSuccessFixedTime [start]: " + tag);
        // A response that arrives after unRegister is dropped here, before it can touch the store
        // or any flag.
        if(!firstRequestFlagMap.containsKey(tag)) {
            LoggerFactory.getTraceLogger().error(mTag, "when success, tag: " + tag + ", has unregistered!");
            return;
        }
        QEngineManagerModel model = mManagerModelMap.get(tag);
        QEngineDataCallback callback = null;
        if(null != model) {
            callback = model.callback;
            // Without a manager model the response is neither stored nor delivered.
            handleIncrement(tag, rpcResponse, callback);
        }
        else {
            LoggerFactory.getTraceLogger().info(mTag, "manager model is null");
        }
        LoggerFactory.getTraceLogger().info(mTag, "#onDataSuccessFixedTime [end]: " + tag);
    }

    private void handleIncrement(String tag, StockTrendMgetResponsePB rpcResponse, QEngineDataCallback callback) {
        if (null == mTrendStore || null == rpcResponse || null == rpcResponse.trendsData) {
            return;
        }

        boolean hasIncrement = false;
        List<String> incrementSymbols = new ArrayList<>();
        List<String> fullRefreshSymbols = new ArrayList<>();
        List<StockTrendDataPB> rpcData = new ArrayList<>();
        // Example: items A (isIncrement "true") and B ("false") give incrementSymbols [A],
        // fullRefreshSymbols [B] and rpcData [B]; only B is converted straight from the response,
        // and A is read back from the store after saving.
        for (StockTrendDataPB trendPB : rpcResponse.trendsData) {
            if (INCREMENT_STR.equals(trendPB.isIncrement)) {
                incrementSymbols.add(trendPB.symbol);
            } else {
                fullRefreshSymbols.add(trendPB.symbol);
                rpcData.add(trendPB);
            }
        }
        LoggerFactory.getTraceLogger().info(mTag, "#handleIncrement, incrementSymbols: " + incrementSymbols.toString());
        LoggerFactory.getTraceLogger().info(mTag, "#handleIncrement, fullRefreshSymbols: " + fullRefreshSymbols.toString());
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> rpcModel = null;
        if(rpcData.size() > 0) {
            //根据rpc返回数据，生成批量对象Model
            rpcModel = TrendConverter.fromRpcToCallbackModel(rpcData);
        }

        if(incrementSymbols.size() > 0) {
            hasIncrement = true;
        }

        // Only when every item is a full refresh: the converted data is posted before the store is
        // written, and the first-request flag is cleared so the next poll sends dates.
        if(!hasIncrement) {
            LoggerFactory.getTraceLogger().info(mTag, "#handleIncrement: rpc返回数据[全部全量]");
            notifyOnMainThread(rpcModel, callback, 2);
            synchronized (lock) {
                AtomicBoolean networkFlag = hasNetworkReturnMap.get(tag);
                if(null != networkFlag) {
                    networkFlag.compareAndSet(false, true);
                }

                AtomicBoolean firstFlag = firstRequestFlagMap.get(tag);
                if(null != firstFlag) {
                    firstFlag.compareAndSet(true, false);
                }
            }
        }
        // These three store calls come before the incremental query below, which must see the rows
        // saved from this response; saveData receives the whole response, incremental items
        // included.
        mTrendStore.deleteLastPoint(incrementSymbols);
        mTrendStore.clearDataBySymbol(fullRefreshSymbols);//清空symbol数据
        mTrendStore.saveData(rpcResponse);//重新插入

        // With any incremental item the first-request flag is left unchanged; only the network
        // flag is set.
        if(hasIncrement) {
            if(rpcData.size() > 0) {
                LoggerFactory.getTraceLogger().info(mTag, "#handleIncrement: rpc返回数据[增量全量都有]");
            }
            else {
                LoggerFactory.getTraceLogger().info(mTag, "#handleIncrement: rpc返回数据[全部增量]");
            }
            //根据增量symbol查询
            Map<String, QEngineRCBaseModel<APQStockTrendItem>> incrementModel = mTrendStore.queryBatchModel(incrementSymbols, true, null);
            // Entries from the store for incremental symbols replace converted entries with the
            // same key.
            notifyOnMainThread(mergeModel(rpcModel, incrementModel), callback, 2);
            synchronized (lock) {
                AtomicBoolean networkFlag = hasNetworkReturnMap.get(tag);
                if(null != networkFlag) {
                    networkFlag.compareAndSet(false, true);
                }
            }
        }
    }

    /**
     * Returns a new map even when both inputs are null: rpcModel is copied first, then
     * incrementModel, so on a shared key the incremental entry wins.
     */
    @NonNull
    private Map<String, QEngineRCBaseModel<APQStockTrendItem>> mergeModel(Map<String, QEngineRCBaseModel<APQStockTrendItem>> rpcModel, Map<String, QEngineRCBaseModel<APQStockTrendItem>> incrementModel) {
        return addModel(incrementModel, addModel(rpcModel, new HashMap<String, QEngineRCBaseModel<APQStockTrendItem>>()));
    }

    @Override
    public void onDataSuccessSync(String tag, String callbackStr) {
        //no-op
    }

    /**
     * The callback is posted before the store is refreshed, and no per-tag flag is read or changed
     * on this path.
     */
    @Override
    public void onDataSuccessOnce(StockTrendMgetResponsePB rpcResponse, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        LoggerFactory.getTraceLogger().info(mTag, "#onDataSuccessOnce [start]");
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> mapObject = TrendConverter.fromRpcToCallbackModel(rpcResponse);
        notifyOnMainThread(mapObject, callback, 2);
        refreshAllSymbolsData(rpcResponse);
        LoggerFactory.getTraceLogger().info(mTag, "#onDataSuccessOnce [end]");
    }

    //单次rpc请求使用
    @Override
    protected void requestDataForOnce(List<String> symbols, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        LoggerFactory.getTraceLogger().info(mTag, "#requestDataForOnce");
        // An empty tag and a null date map make this a full request.
        mTrendRpc.requestData(symbols, "", strategy, initQEngineResponseListener("", strategy, callback), null);
    }

    //每次轮询刷新使用
    @Override
    protected void requestDataWithFixedTime(List<String> symbols, String tag, QEngineSingleStrategy strategy) {
        LoggerFactory.getTraceLogger().info(mTag, "#requestDataWithFixedTime [start]: " + tag);

        // When the update switch is off, no request is sent for this poll and the flags stay as
        // they are.
        if(!QEngineRPCSwitch.getInstance().getRPCUpdateSwitch())
            return;

        AtomicBoolean firstFlag = firstRequestFlagMap.get(tag);
        if(null == firstFlag) {
            LoggerFactory.getTraceLogger().error(mTag, "when request, tag: " + tag + ", has unregistered!");
            return;
        }

        Map<String, Long> date = null;
        // The date map stays null on the first request, asking for full data; after that it holds
        // one entry per symbol.
        if(!firstFlag.get()) {
            //增量分支
            LoggerFactory.getTraceLogger().info(mTag, "trend-请求增量分支");
            date = queryIncrementDate(symbols);
            LoggerFactory.getTraceLogger().info(mTag, "#queryIncrementDate, date: " + (null == date ? "null" : date.toString()));
        }
        else {
            //全量分支, 首刷
            LoggerFactory.getTraceLogger().info(mTag, "trend-请求全量分支");
        }

        mTrendRpc.requestData(symbols, tag, strategy, initQEngineResponseListener(tag, strategy, null), date);
        LoggerFactory.getTraceLogger().info(mTag, "#requestDataWithFixedTime [end]: " + tag);
    }

    /**
     * Returns an empty map, not null, when the cache query yields null; empty symbols are skipped,
     * and symbols with too few rows map to null.
     */
    private Map<String, Long> queryIncrementDate(List<String> symbols) {
        Map<String, QEngineRCBaseModel<APQStockTrendItem>> mapObject = mTrendStore.queryBatchModel(symbols, false, INCREMENT_OFFSET);
        LoggerFactory.getTraceLogger().info(mTag, "#queryIncrementDate, dbCache: "
                + (null == mapObject ? "null" : mapObject.toString()));
        Map<String, Long> date = new HashMap<>();
        if (null != mapObject) {
            for (String symbol : symbols) {
                if (TextUtils.isEmpty(symbol)) {
                    continue;
                }
                date.put(symbol, extractIncrementDate(mapObject, symbol));
            }
        }
        return date;
    }


    /**
     * Uses the date of the last row in the cached list. Example: 12 rows give the date of row
     * index 11, while 9 rows are below the offset of 10 and give null.
     */
    private Long extractIncrementDate(@NonNull Map<String, QEngineRCBaseModel<APQStockTrendItem>> trendModels,
                                              @NonNull String symbol) {
        if (!trendModels.containsKey(symbol)) {
            return null;
        }
        QEngineRCBaseModel<APQStockTrendItem> base = trendModels.get(symbol);
        List<APQStockTrendItem> item = base.getRows();
        if (item.size() < INCREMENT_OFFSET) {
            return null;
        }
        Long date = item.get(item.size() - 1).date;
        return date;
    }

    /**
     * Cached rows go to the callback with refreshType 1 only while the tag is registered and no
     * network result has been posted, so stored data is not delivered after a network result.
     */
    @Override
    protected void requestDataFromDataStore(List<String> symbols, String tag, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        LoggerFactory.getTraceLogger().info(mTag, "#requestDataFromDataStore [start]");
        if (null != mTrendStore) {
            //获取相应symbol的数据
            Map<String, QEngineRCBaseModel<APQStockTrendItem>> mapObject = mTrendStore.queryBatchModel(symbols, true, null);
            if(null != hasNetworkReturnMap) {
                AtomicBoolean networkFlag = hasNetworkReturnMap.get(tag);
                if(null != networkFlag && !networkFlag.get()) {
                    notifyOnMainThread(mapObject, callback, 1);
                    LoggerFactory.getTraceLogger().info(mTag, "#requestDataFromDataStore [end]: " + ( null == mapObject ? "null" : mapObject.toString()));
                }
                else {
                    LoggerFactory.getTraceLogger().error(mTag, "#requestDataFromDataStore [end]: " + tag + ": has network returned or no tag in flag map");
                }
            }
        }
    }

    @Override
    protected String[] getErrorCodeAndDesc(StockTrendMgetResponsePB result) {
        // A null or empty code or description becomes "", so the returned pair never holds null.
        String code = (TextUtils.isEmpty(result.resultCode) ? "" : result.resultCode);
        String desc = (TextUtils.isEmpty(result.resultDesc) ? "" : result.resultDesc);

        return new String[]{code, desc};
    }

    /**
     * 通知主线程
     */
    private void notifyOnMainThread(final Map<String, QEngineRCBaseModel<APQStockTrendItem>> data,
                                    final QEngineDataCallback callback, final int refreshType) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    String typeStr = (refreshType == 1 ? "[DB缓存]" : "[RPC网络刷新]");
                    LoggerFactory.getTraceLogger().info(mTag, "QE批量分时回调业务结果: " + typeStr + (null == data ? "null" : data.toString()));
                    callback.onSuccess(data, 128, refreshType);
                }
            }
        });
    }

    /**
     * 数据库刷新
     */
    private void refreshAllSymbolsData(StockTrendMgetResponsePB rpcResponse) {
        if (null != mTrendStore) {
            mTrendStore.clearDataBySymbol(TrendConverter.extractSymbols(rpcResponse));
            mTrendStore.saveData(rpcResponse);
        }
    }

    @NonNull
    private Map<String, QEngineRCBaseModel<APQStockTrendItem>> addModel(Map<String, QEngineRCBaseModel<APQStockTrendItem>> toAdd, @NonNull Map<String, QEngineRCBaseModel<APQStockTrendItem>> result) {
        if (null != toAdd) {
            for (Map.Entry<String, QEngineRCBaseModel<APQStockTrendItem>> queryAlipayServerPriceModelEntry : toAdd.entrySet()) {
                result.put(queryAlipayServerPriceModelEntry.getKey(), queryAlipayServerPriceModelEntry.getValue());
            }
        }
        return result;
    }

    @Override
    public void register(List<String> symbolList, String callBackTag, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        LoggerFactory.getTraceLogger().debug(mTag, "QE批量增量分时注册[开始]: " + callBackTag + (null == symbolList ? "null" : symbolList.toString()));
        // Registering a tag again replaces both flags, putting it back into the first-request
        // state with no network result.
        AtomicBoolean flag = new AtomicBoolean(true);
        firstRequestFlagMap.put(callBackTag, flag);
        AtomicBoolean networkBack = new AtomicBoolean(false);
        hasNetworkReturnMap.put(callBackTag, networkBack);
        // The flags are stored before super.register, so they already exist if the base class
        // issues a request or reads the store during registration.
        super.register(symbolList, callBackTag, strategy, callback);
    }

    @Override
    public void unRegister(String callBackTag) {
        // Once the flags are removed, late responses are dropped in onDataSuccessFixedTime and
        // polls stop in requestDataWithFixedTime, because both check for the tag's flag.
        super.unRegister(callBackTag);
        firstRequestFlagMap.remove(callBackTag);
        hasNetworkReturnMap.remove(callBackTag);
        LoggerFactory.getTraceLogger().debug(mTag, "QE批量增量分时注册[结束]: " + callBackTag);
    }
}
