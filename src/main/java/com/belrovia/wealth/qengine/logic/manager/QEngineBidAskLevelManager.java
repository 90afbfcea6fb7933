/*
 * Serves bid/ask level data for a single symbol, taken from one-off or polling RPC, from a local
 * data store, or from sync pushes. RPC requests are built from the first symbol only and run by
 * BidAskLevelRunnable through QEngineRPCHelper. Replies arrive in onDataSuccessOnce or
 * onDataSuccessFixedTime, which write the store and post results to callbacks on mHandler.
 * mLastDataTimeMap holds the newest date seen per symbol, which lets the polling path prefer a
 * newer cached copy over an older RPC reply. Callbacks receive refresh type 1 for store reads, 2
 * for RPC replies and 4 for sync pushes.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.BidAskLevelResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.ModelConvertUtil;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseSingleManager;
import com.belrovia.wealth.qengine.logic.model.QEngineBidAskLevelModel;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个datatype的数据处理
 */
public class QEngineBidAskLevelManager extends QEngineBaseSingleManager<BidAskLevelResultPB, QEngineBidAskLevelModel> {

    public QEngineBidAskLevelManager(int userId) {
        // The base class and the store lookup are both keyed by 4, whereas mDataType, which every
        // onSuccess call in this class reports, is 8.
        super(userId, 4);
        mTag = "QEngineBidAskLevelManager";
        mDataType = 8;
        mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(userId, 4);
    }

    /**
     * 请求数据接口
     */
    private void requestData(List<String> symbolList, String strategyTag, QEngineSingleStrategy strategy,
                             QEngineDataCallback cb) {
        // Only the first symbol is ever requested and any extra entries are ignored. A null list,
        // an empty list or a null first entry returns without any callback being invoked.
        if (symbolList == null || symbolList.isEmpty() || symbolList.get(0) == null) {
            return;
        }
        // 初始化RPCHelper
        QEngineRPCHelper helper = new QEngineRPCHelper<BidAskLevelResultPB>();
        // The listener is bound to this request's tag, strategy and callback before the request is
        // sent; the polling path passes a null callback.
        helper.setQEngineResponseListener(initQEngineResponseListener(strategyTag, strategy, cb));
        // BidAskLevelRunnable expects this SymbolRequestPB as its first argument.
        helper.doRpcRequest(initRpcRequest(symbolList.get(0)), new BidAskLevelRunnable());
        LoggerFactory.getTraceLogger().info("QengineLog",
            "BidAskLevel 发起请求->symbolList:" + symbolList.toString());
    }

    /**
     * 保存缓存
     */
    private void saveCacheData(BidAskLevelResultPB resultPB) {
        // Only resultPB.value is stored, so resultPB itself must be non-null. With no data store
        // nothing is cached, but callers still go on to deliver the result.
        if (mDataStore != null) {
            mDataStore.saveData(resultPB.value);
        }
    }

    private void sendResultToCallback(final Map<String, QEngineBidAskLevelModel> resultMap,
                                      String strategyTag) {
        // If no manager model is registered under strategyTag, the result is logged and dropped
        // and nothing is retried.
        if (isManagerMapEmpty() || !mManagerModelMap.containsKey(strategyTag)) {
            LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager", "没有找到callback");
            return;
        }
        final QEngineManagerModel managerModel = mManagerModelMap.get(strategyTag);
        if (managerModel == null || managerModel.callback == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager", "BidAskLevel-->TAG:" + strategyTag
            + "业务轮询返回完成");
        // Delivery is posted to mHandler rather than run on the calling thread, and 2 is the
        // refresh type this class uses for RPC results.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                managerModel.callback.onSuccess(resultMap, mDataType, 2);
            }
        });
    }

    /**
     * 获取错误码和错误描述
     */
    @Override
    protected String[] getErrorCodeAndDesc(BidAskLevelResultPB value) {
        // Null or empty codes become "", so the returned array always holds two non-null strings;
        // value itself must be non-null.
        return new String[] { TextUtils.isEmpty(value.resultCode) ? "" : value.resultCode,
                TextUtils.isEmpty(value.resultDesc) ? "" : value.resultDesc };
    }

    /**
     * RPC请求在子类中定义
     */
    public SymbolRequestPB initRpcRequest(String symbolList) {
        // Despite the parameter name, this takes a single symbol string, and format is fixed at 2.
        SymbolRequestPB param = new SymbolRequestPB();
        param.symbol = symbolList;
        param.format = 2;
        return param;
    }

    /**
     * 查看是否支持RPC轮询
     */
    @Override
    protected boolean isSupportRPCLoop() {
        return true;
    }

    /**
     * 查看是否支持sync
     */
    @Override
    protected boolean isSupportSync() {
        return true;
    }

    /**
     * 返还数据给业务方 RPC返回是带有时间戳，当本地缓存时间＞RPC返回则证明数据可靠直接使用
     */
    @Override
    public void onDataSuccessFixedTime(BidAskLevelResultPB result, QEngineSingleStrategy strategy, String strategyTag) {
        // A null reply is logged and dropped, so no callback fires for that polling round.
        if (result == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessFixedTime.result=null");
            return;
        }
        // Next, the reply date is compared with the stored date for its symbol. With 1000 stored
        // and 900 received, the cached model is read and sent instead, and neither the store nor
        // mLastDataTimeMap changes. An equal or later date, a missing entry or a null value falls
        // through to the refresh below.
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessFixedTime.result=" + result.toString());
        // 校验时间戳,如果无数据,则直接刷新数据
        if (mLastDataTimeMap != null && result.value != null && mLastDataTimeMap.containsKey(result.value.symbol)
            && result.value.date < mLastDataTimeMap.get(result.value.symbol)) {
            // 本地数据时间戳大于详情时间戳
            // 获取数据
            QEngineQueryCondition dataCondition = new QEngineQueryCondition();
            dataCondition.mSymbol = result.value.symbol;
            QEngineBidAskLevelModel engineDataModel = (QEngineBidAskLevelModel) mDataStore.queryDataBySymbol(
                dataCondition);
            if (engineDataModel != null) {
                final Map<String, QEngineBidAskLevelModel> resultMap = new HashMap<String, QEngineBidAskLevelModel>();
                resultMap.put(result.value.symbol, engineDataModel);
                sendResultToCallback(resultMap, strategyTag);
                // 证明本地数据是最新的直接返回
                return;
            } else {
                // A null cache read is not fatal: control falls through, and the older RPC reply
                // is saved and delivered.
                LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager", "BidAskLevel本地缓存取出为空,本地验证数据出错，返回rpc数据");
            }
        }
        // 刷新数据
        saveCacheData(result);
        if (mLastDataTimeMap != null && result != null && result.value != null
            && result.value.symbol != null && result.value.date != null) {
            // The date only advances when both symbol and date are present, so a reply without a
            // date is saved and delivered but leaves the previous timestamp in place.
            mLastDataTimeMap.put(result.value.symbol, result.value.date);
        }
        //回调给业务方
        Map<String, QEngineBidAskLevelModel> resultMap = ModelConvertUtil.convertResultPBToQEngineModel(result.value);
        sendResultToCallback(resultMap, strategyTag);
    }

    /**
     * 返还业务数据给业务方
     */
    @Override
    public void onDataSuccessOnce(BidAskLevelResultPB result, QEngineSingleStrategy strategy,
                                  QEngineDataCallback cb) {
        // The value is required because both saving and conversion read it directly.
        if (result == null || result.value == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessOnce.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessOnce.result=" + result.toString());
        // 存储到数据库
        saveCacheData(result);
        // 如果需要返回给业务方,执行回调
        if (cb != null) {
            LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager", "BidAskLevel-->业务单次返回");
            //存储date
            if (result.value.date != null) {
                // The date is recorded only when a callback was given, so a one-off request
                // without one updates the store but not mLastDataTimeMap.
                mLastDataTimeMap.put(result.value.symbol, result.value.date);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Conversion runs inside the posted runnable, on the handler's thread, after
                    // this method has returned.
                    cb.onSuccess(ModelConvertUtil.convertResultPBToQEngineModel(result.value), mDataType, 2);
                }
            });
        }
    }

    /**
     * 长链接主动推送的数据
     */
    @Override
    public void onDataSuccessSync(String strategyTag, String result) {
        // 解析sync返回的数据 sync返回的result是value里的内容
        BidAskLevelPB bidAskLevelPB = JSONObject.parseObject(result, BidAskLevelPB.class);
        //判断返回数据是否属于针对本Symbol的合理有效数据
        if (bidAskLevelPB == null || bidAskLevelPB.symbol == null || !checkDataVaild(bidAskLevelPB.symbol,
            bidAskLevelPB.date)) {
            // Unparseable JSON, a missing symbol, or data rejected by checkDataVaild is dropped
            // without touching the store or timestamps.
            return;
        }
        //写入DB，更新最新的时间戳
        if (mDataStore != null) {
            // A save result of -1 stops everything: the timestamp is not updated and no callback
            // is notified. With no data store, saving and the timestamp update are skipped but
            // callbacks still run.
            if (mDataStore.saveData(bidAskLevelPB) == -1) {
                return;
            }
            //更新最新的返回时间戳
            setLastData(strategyTag, bidAskLevelPB.date);
        }

        //将数据发放给业务方
        if (mMergeCallbackMap != null && mMergeCallbackMap.containsKey(strategyTag)) {
            List<QEngineDataCallback> callbackList = mMergeCallbackMap.get(strategyTag);
            if (callbackList != null && !callbackList.isEmpty()) {
                // Every non-null callback registered under strategyTag gets its own posted
                // runnable. Each one converts the pushed object separately with
                // convertResultPBToBidAskModel and receives refresh type 4.
                for (final QEngineDataCallback callback : callbackList) {
                    if (callback != null && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(ModelConvertUtil.convertResultPBToBidAskModel(bidAskLevelPB),
                                                   mDataType, 4);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 单次请求数据
     */
    @Override
    protected void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy strategy,
                                      QEngineDataCallback cb) {
        // One-off requests carry an empty strategy tag and are logged as RPC_ONCE_REQUEST even
        // when requestData returned early for an empty list.
        requestData(symbolList, "", strategy, cb);
        QEngineLogger.logBehave("RPC_ONCE_REQUEST", "QENGINE_DATATYPE_BIDASKLEVEL", "");
    }

    /**
     * 向本地请求数据
     */
    @Override
    protected void requestDataFromDataStore(List<String> symbolList, String strategyTag, QEngineSingleStrategy strategy,
                                            QEngineDataCallback cb) {
        // A missing store or an empty first symbol returns quietly, so the callback is never
        // called, not even with an empty map.
        if (mDataStore == null || symbolList == null || symbolList.isEmpty() || TextUtils.isEmpty(symbolList.get(0))) {
            return;
        }
        String symbol = symbolList.get(0);
        // 本地数据库查询
        QEngineQueryCondition dataCondition = new QEngineQueryCondition();
        dataCondition.mSymbol = symbol;
        QEngineBidAskLevelModel engineDataModel = (QEngineBidAskLevelModel) mDataStore.queryDataBySymbol(dataCondition);
        if (engineDataModel == null) {
            LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager", "BidAskLevel本地缓存取出为空");
        } else {
            final Map<String, QEngineBidAskLevelModel> resultMap = new HashMap<String, QEngineBidAskLevelModel>();
            resultMap.put(symbol, engineDataModel);
            // Cached data is posted with refresh type 1; a null cb still runs the query but
            // discards the result.
            if (cb != null && engineDataModel != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info("QEngineBidAskLevelManager",
                            "BidAskLevel本地缓存返回：" + resultMap.toString());
                        cb.onSuccess(resultMap, mDataType, 1);
                    }
                });
            }
        }
    }

    /**
     * 定时请求数据
     */
    @Override
    protected void requestDataWithFixedTime(List<String> symbolList, String strategyTag, QEngineSingleStrategy strategy) {
        // Polling only sends when the RPC update switch is on; with it off, nothing is requested
        // or logged. The callback is null, so onDataSuccessFixedTime delivers through the manager
        // model registered for strategyTag.
        if (QEngineRPCSwitch.getInstance().getRPCUpdateSwitch()) {
            requestData(symbolList, strategyTag, strategy, null);
            QEngineLogger.logBehave("RPC_LOOP_REQUEST", "QENGINE_DATATYPE_BIDASKLEVEL", "");
        }
    }

    //=====================================【RPC请求】========================================//

    /**
     * RPC请求的实现类
     */
    public static class BidAskLevelRunnable implements RpcRunnable<BidAskLevelResultPB> {

        @Override
        public BidAskLevelResultPB execute(Object... args) {
            // args[0] must be a SymbolRequestPB or the cast throws ClassCastException. The proxy's
            // reply is returned unchanged, and the reply handlers above guard against a null
            // reply.
            SymbolRequestPB request = (SymbolRequestPB) args[0];
            BidAskLevelResultPB result = RpcUtil.getRpcProxy(QuotationManager.class).getBidAskLevels(request);
            return result;
        }
    }
}
