/*
 * Loads quote ticks for one symbol over RPC and from the local data store, and keeps them current
 * with sync pushes that arrive as JSON. requestDataForOnce chooses between a cached next page, an
 * incremental request, a full request, or a plain request. onDataSuccessOnce stores a one-off
 * result and reports it on mHandler. onDataSuccessSync forwards single pushed ticks to the merged
 * callbacks. mStartDate, isRPCInitFinish and the per-symbol last dates from setLastData tie these
 * paths together: pushes are dropped until a one-off result has set isRPCInitFinish, and a gap of
 * at least 43200000 ms between dates clears stored ticks.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.PageableRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.TicksResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineBaseTicksDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayTicksStore;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.ModelConvertUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineDataBaseUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineLocalCacheUtil;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseSingleManager;
import com.belrovia.wealth.qengine.logic.model.QEngineBaseModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QEngineTicks Manager
 */
public class QEngineTicksManager extends QEngineBaseSingleManager<TicksResultPB,QEngineTicksResultModel> {
    /**
     * Filled from shared preferences in requestDataForOnce when refresh bit 2 is set;
     * onDataSuccessOnce measures the 12-hour gap from it and passes it to saveLastDataTime. While
     * it is 0, any first tick date of at least 43200000 triggers the clearing.
     */
    private long mStartDate = 0;//请求起始时间
    public QEngineTicksManager(int type) {
        super(type,7);
        mTag = "QEngineTicksManager";
        mDataType = 256;
    }

    /**
     * Only the first symbol is requested, though the whole list is logged. A null or empty list,
     * or a null first entry, returns without a request or callback. The strategy must be a
     * QEngineListStrategy or the cast throws. A new RPC helper and listener are built for each
     * call.
     */
    private void requestData(List<String> symbolList, String RpcOperationTag, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        if (symbolList == null || symbolList.isEmpty() || symbolList.get(0) == null) {
            return;
        }
        QEngineListStrategy listStrategy = (QEngineListStrategy) strategy;
        QEngineRPCHelper<TicksResultPB> mQEngineRPCHelper = new QEngineRPCHelper<>();
        mQEngineRPCHelper.setQEngineResponseListener(initQEngineResponseListener(RpcOperationTag, strategy, callback));
        mQEngineRPCHelper.doRpcRequest(initRpcRequest(symbolList.get(0), listStrategy), new TicksRunnable());
        LoggerFactory.getTraceLogger().info(mTag, "QEngineTicks 发起请求->" + "symbolList :" + symbolList.toString());
    }

    @Override
    protected boolean isSupportSync() {
        return true;
    }

    /**
     * With no RPC loop support, the fixed-time hooks of this class are left empty.
     */
    @Override
    protected boolean isSupportRPCLoop() {
        return false;
    }

    @Override
    protected void requestDataWithFixedTime(List<String> result, String rpcOperationTag, QEngineSingleStrategy strategy) {
    }


    /**
     * Static, so it holds no reference to the manager; args[0] must be the PageableRequestPB from
     * initRpcRequest.
     */
    public static class TicksRunnable implements RpcRunnable<TicksResultPB> {

        @Override
        public TicksResultPB execute(Object... args) {
            PageableRequestPB mParams = (PageableRequestPB) args[0];
            return RpcUtil.getRpcProxy(QuotationManager.class).listTicks(mParams);
        }
    }

    @Override
    public void onDataSuccessFixedTime(TicksResultPB result, QEngineSingleStrategy strategy, String rpcOperationTag) {

    }

    /**
     * Null or empty code and description become "", so the array always holds two non-null
     * strings.
     */
    @Override
    protected String[] getErrorCodeAndDesc(TicksResultPB result) {
        return new String[]{TextUtils.isEmpty(result.resultCode) ? "" : result.resultCode,
                            TextUtils.isEmpty(result.resultDesc) ? "" : result.resultDesc};
    }

    @Override
    public void onDataSuccessOnce(TicksResultPB result, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // An empty result still sets isRPCInitFinish, so later sync pushes are accepted. The
        // callback hears of it only when refresh bit 2 is set, with a null map.
        if (result == null || result.value == null || result.value.isEmpty()) {
            if ((strategy.getRefreshType() & 2) != 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null,mDataType, 2);
                    }
                });
            }
            isRPCInitFinish = true;
            return;
        }
        QEngineListStrategy listStrategy = (QEngineListStrategy) strategy;
        // When an incremental request (bit 0x40) returns at least a full page, e.g. 50 rows with
        // limit 50, the stored rows for the symbol are deleted and the strategy is switched to
        // refresh type 2. listStrategy is the same object as strategy, so the callback later
        // receives 2.
        if ((strategy.getRefreshType() & 0x40) != 0 &&
                result.value.size() >= listStrategy.getLimit()) {
            if(null != mDataStore){
                ((QEngineAlipayTicksStore)mDataStore).deleteAllDataBySymbol(result.symbol);
            }
            listStrategy.setRefreshType(2);
        }

        // 判断是否需要进行日切清除
        if (result.value.get(0).date - mStartDate >= 43200000L){
            if (mDataStore !=null && !QEngineDataBaseUtil.deleteTicksByDateForEveryDB(mDataStore,result.value.get(0).symbol,result.value.get(0).date)){
                LoggerFactory.getTraceLogger().info("qengine_check", "日切数据清除失败");
            }
        }
        // The new rows are saved first, then forceSaveAll(true) writes the rows held in memory as
        // well.
        if (mDataStore != null) {
            // 存入本地数据库
            mDataStore.saveDataList(result.value);
            // 将内存数据存入数据库
            forceSaveAll(true);
        }

        // With no callback the rows stay stored, but the last date and isRPCInitFinish are not
        // updated.
        if (callback == null) {
            return;
        }
        final QEngineTicksResultModel ticksResultModel = new QEngineTicksResultModel(result);
        final int finRefresh;
        // A load-more response is reported as exactly 16 and does not persist the request date;
        // every other response passes mStartDate to saveLastDataTime.
        if ((strategy.getRefreshType() & 0x10) != 0){
            strategy.setRefreshType(16);
        } else {
            //将本次请求日期存入Sharepreference
            QEngineDataBaseUtil.saveLastDataTime(mStartDate, ticksResultModel);
        }
        if(ticksResultModel.modelList != null && !ticksResultModel.modelList.isEmpty()){
            // Records the first model's date, which onDataSuccessSync later compares pushed ticks
            // against.
            setLastData(ticksResultModel.symbol,ticksResultModel.modelList.get(0).date);
        }
        // Read into a final local before posting, because the Runnable runs later on mHandler.
        finRefresh = strategy.getRefreshType();
        isRPCInitFinish = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //统一模型转换
                callback.onSuccess(ModelConvertUtil.convertTickResultPBToQEngineModel(ticksResultModel),mDataType, finRefresh);
            }
        });
    }

    /**
     * Returns null only for a null strategy. Format is fixed at 2. Start and end dates are set
     * only when non-null and non-zero; otherwise the request keeps its default fields.
     */
    public PageableRequestPB initRpcRequest(String symbol, QEngineListStrategy listStrategy) {
        if (listStrategy == null) {
            return null;
        }
        // 构建rpcRequest
        PageableRequestPB mRequestPB = new PageableRequestPB();
        mRequestPB.symbol = symbol;
        mRequestPB.limit = listStrategy.getLimit();
        mRequestPB.format = 2;
        if (listStrategy.getStartDate() != null && listStrategy.getStartDate() != 0) {
            mRequestPB.startDate = listStrategy.getStartDate();
        }
        if (listStrategy.getEndDate() != null && listStrategy.getEndDate() != 0) {
            mRequestPB.endDate = listStrategy.getEndDate();
        }
        return mRequestPB;
    }

    @Override
    public void onDataSuccessSync(String key, String response) {
        // When isRPCInitFinish is already true, reaching this branch means mDataStore is null,
        // which selects the database message.
        if (!isRPCInitFinish || mDataStore == null){
            LoggerFactory.getTraceLogger().info("qengine_error", (isRPCInitFinish ? "数据库初始化未完成"
                : "RPC数据还没返回，Sync数据丢弃"));
            return;
        }
        TickPB tickData = JSONObject.parseObject(response, TickPB.class);
        if (tickData == null || tickData.symbol ==null || tickData.date == null) {
            return;
        }
        // Ticks that checkDataVaild rejects are logged with the stored last date and dropped.
        if (!checkDataVaild(tickData.symbol, tickData.date)){
            LoggerFactory.getTraceLogger().info("qengine_error", "sync推送老数据(丢弃)："
                    +"当前业务展示的最新date为："+ String.valueOf(mLastDataTimeMap.get(tickData.symbol))
                    +"，但服务端sync推送的date为："
                    +tickData.date);
            return;
        }
        if (mManagerModelMap == null){
            return;
        }
        // With no last date in memory, the newest local row (limit 1) supplies it; the pushed tick
        // itself is not forwarded in this branch.
        if (!mLastDataTimeMap.containsKey(tickData.symbol)){
            // 如果内存中不存在上一条记录则查询本地
            QEngineQueryCondition queryCondition = new QEngineQueryCondition();
            queryCondition.mSymbol = tickData.symbol;
            queryCondition.limit = 1;
            QEngineTicksResultModel ticksResultModel = (QEngineTicksResultModel) mDataStore.queryDataBySymbol(queryCondition);
            if(ticksResultModel != null && ticksResultModel.modelList != null && ticksResultModel.modelList.size() > 0){
                setLastData(tickData.symbol,ticksResultModel.modelList.get(0).date);
            }
        }else{
            // Day switch: with a last date of 1,000,000,000 and a push dated 1,043,200,000, the
            // gap is 43,200,000, so stored ticks are cleared. On success, an event with clearAll
            // true is sent and the method returns. On failure, it logs and falls through to normal
            // delivery.
            if (!mLastDataTimeMap.isEmpty() && tickData.date - mLastDataTimeMap.get(tickData.symbol) >= 43200000L &&
                    mDataStore != null) {
                if(QEngineDataBaseUtil.deleteTicksByDateForEveryDB(mDataStore,tickData.symbol,tickData.date)){
                    setLastData(tickData.symbol,tickData.date);
                    // 为满足日切后清除数据的推送
                    onMessageEvent(key, ModelConvertUtil.createSyncTicksBaseModel(tickData), 7, true);
                    LoggerFactory.getTraceLogger().info("qengine_check", "日切数据清除完成，返回给业务方空map");
                    return;
                }
                LoggerFactory.getTraceLogger().info("qengine_check", "日切数据清除失败");
            }
            setLastData(tickData.symbol,tickData.date);
            // Normal pushes go out with clearAll false, i.e. refresh type 4.
            onMessageEvent(key, ModelConvertUtil.convertResultPBToTickResultModel(tickData), 7, false);
        }
    }

    /**
     * When no merged callbacks exist, configDataCallback rebuilds them, but only if manager models
     * are registered. Each non-null callback for the key is posted on mHandler, with refresh type
     * 2 when clearAll is set and 4 otherwise. Exceptions are caught and logged only when they
     * carry a message.
     */
    public void onMessageEvent(final String key,Map<String,QEngineBaseModel> result,int type,final boolean clearAll){
        if (mMergeCallbackMap == null || mMergeCallbackMap.isEmpty()) {
            if (mManagerModelMap == null || mManagerModelMap.isEmpty()) {
                return;
            }
            configDataCallback();
        }
        try {
            if (mMergeCallbackMap != null && mMergeCallbackMap.containsKey(key)) {

                List<QEngineDataCallback> callbacks = mMergeCallbackMap.get(key);
                if (callbacks != null && !callbacks.isEmpty()) {
                    for (final QEngineDataCallback callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        // Final copies so the anonymous Runnable can capture them.
                        final Map<String,QEngineBaseModel> mResultMap = result;
                        final int dataType = type;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(clearAll){
                                    callback.onSuccess(mResultMap,dataType,2);
                                }else{
                                    callback.onSuccess(mResultMap,dataType,4);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            if(null != e.getMessage()){
                LoggerFactory.getTraceLogger().error("QEngineModelTask", e.getMessage());
            }
        }
    }

    @Override
    protected void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy strategy,
                                      QEngineDataCallback callback) {
        // 处理loadmore请求，判断当前数据缓存中是否存在
        if (mDataStore != null && (strategy.getRefreshType() & 0x10) != 0
                && !symbolList.isEmpty()) {
            QEngineListStrategy mStrategy = (QEngineListStrategy) strategy;
            QEngineQueryCondition queryCondition = new QEngineQueryCondition();
            queryCondition.mSymbol = symbolList.get(0);
            queryCondition.limit = mStrategy.getLimit();
            queryCondition.date = mStrategy.getEndDate();
            QEngineTicksResultModel tickModel = ((QEngineBaseTicksDataStore)mDataStore).queryDataBySymbolAndDate(queryCondition);
            if(tickModel != null && tickModel.modelList != null && tickModel.modelList.size() == mStrategy.getLimit()){
                LoggerFactory.getTraceLogger().info("qengine_ticks", "直接缓存返回下一页数据");
                callback.onSuccess(ModelConvertUtil.convertTickResultPBToQEngineModel(tickModel),mDataType,16);
                return;
            }
        } else if (mDataStore != null && (strategy.getRefreshType() & 2) != 0
                && !symbolList.isEmpty()) {
            // The stored date is read per symbol under the key "qengine_tick_last_date",
            // defaulting to 0.
            mStartDate = (Long) QEngineLocalCacheUtil.getSPData("qengine_tick_last_date", symbolList.get(0), 0l);
            QEngineListStrategy mStrategy = (QEngineListStrategy) strategy;
            QEngineListStrategy strategy_new = new QEngineListStrategy();
            strategy_new.setDataType(mStrategy.getDataType());
            strategy_new.setFormat(mStrategy.getFormat());
            strategy_new.setLimit(mStrategy.getLimit());
            // A stored date makes this an incremental request (64) starting there. Without one, a
            // full request (2) clears isRPCInitFinish, so sync pushes are dropped until the
            // response arrives.
            if (mStartDate != 0){
                strategy_new.setStartDate(mStartDate);
                strategy_new.setRefreshType(64);
                LoggerFactory.getTraceLogger().info("qengine_ticks", "增量请求数据，起始date为："+ mStartDate);
            } else{
                strategy_new.setRefreshType(2);
                LoggerFactory.getTraceLogger().info("qengine_ticks", "全量请求数据");
                isRPCInitFinish = false;
            }
            requestData(symbolList, "", strategy_new, callback);
            return ;
        }
        // Only this plain path logs the RPC_ONCE_REQUEST behaviour.
        requestData(symbolList, "", strategy, callback);
        QEngineLogger.logBehave("RPC_ONCE_REQUEST", "QENGINE_DATATYPE_TICKS", "");
    }

    @Override
    protected void requestDataFromDataStore(List<String> symbolList, String symbol, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // The symbol parameter is not used; the first list entry is queried instead.
        if (mDataStore == null || symbolList == null || symbolList.isEmpty() || TextUtils.isEmpty(symbolList.get(0))) {
            return;
        }
        String mSymbol = symbolList.get(0);
        QEngineTicksResultModel tickModel = QEngineDataBaseUtil.queryTicksModelResult(mSymbol, (QEngineListStrategy) strategy, mDataStore);
        if (tickModel == null || tickModel.modelList.isEmpty()) {
            LoggerFactory.getTraceLogger().info("qengine_ticks", "缓存请求数据为空：");
            return;
        }
        final Map<String,QEngineBaseModel> resultMap = new HashMap<>();
        resultMap.put(mSymbol,tickModel);
        // Sets the last date from the first cached row before reporting, so later pushes are
        // checked against the cache.
        setLastData(mSymbol,tickModel.modelList.get(0).date);
        if(callback != null){
            final QEngineDataCallback mCallback = callback;
            LoggerFactory.getTraceLogger().info("qengine_ticks", "返回缓存数据："+ tickModel.toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cached data is always reported as refresh type 2, keyed by the symbol.
                    mCallback.onSuccess(resultMap,mDataType,2);
                }
            });
        }

    }
}
