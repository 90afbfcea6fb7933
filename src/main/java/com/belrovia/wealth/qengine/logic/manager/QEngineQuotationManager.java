/*
 * Serves quotation snapshots for many symbols at once, taken from batch RPC, from a local data
 * store, or from sync pushes. The polling path merges all registered work: requestData() turns the
 * keys of mMergeCallbackMap into one SymbolBatchRequestPB. The reply in
 * onMergeDataSuccessFixedTime is saved as a list and then handed to sendResultDataToCallback on
 * mHandler. One-off requests send the caller's list and deliver through onDataSuccessOnce with the
 * strategy's own refresh type. Sync pushes carry a single QuotationPB, which is validated, saved,
 * timestamped with setLastData and fanned out to the callbacks registered under its tag.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.QuotationManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.QuotationsResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.ModelConvertUtil;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseMergeManager;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个datatype的数据处理
 */
public class QEngineQuotationManager extends QEngineBaseMergeManager<QuotationsResultPB, QEngineQuotationModel> {

    public QEngineQuotationManager(int userId) {
        // The base class and the store lookup are keyed by 1, while mDataType, reported in every
        // onSuccess call here, is 4.
        super(userId, 1);
        mTag = "QEngineQuotationManager";
        mDataType = 4;
        mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(userId, 1);
    }

    /**
     * 请求数据接口
     */
    private void requestData() {
        // Polling sends nothing while no entry is registered, so an idle manager makes no RPC.
        if (mMergeCallbackMap.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "Quotation 发起请求->symbolList 为空，直接跳过");
            return;
        }
        List<String> symbolList = new ArrayList<String>();
        // The keys of mMergeCallbackMap are used directly as the symbols to request. They are
        // copied into a new list so that later changes to the map do not alter the request in
        // flight.
        symbolList.addAll(mMergeCallbackMap.keySet());
        if (symbolList.isEmpty()) {
            LoggerFactory.getTraceLogger()
                .info(mTag, "Quotation 发起请求->symbolList 转换后为空，跳过请求");
            return;
        }
        // 初始化RPCHelper
        QEngineRPCHelper helper = new QEngineRPCHelper<QuotationsResultPB>();
        // The merged polling request passes true with a null tag, strategy and callback. The
        // one-off call below passes false with its own tag, strategy and callback.
        helper.setQEngineResponseListener(initQEngineMergeResponseListener(true, null, null, null));
        helper.doRpcRequest(initRpcRequest(symbolList), new QuotationListRunnable());
        LoggerFactory.getTraceLogger().info(mTag, "Quotation 发起请求->symbolList :" + symbolList.toString());
    }

    /**
     * 请求数据接口
     */
    private void requestData(List<String> symbolList, String strategyTag, QEngineSingleStrategy strategy,
                             QEngineDataCallback cb) {
        if (symbolList == null || symbolList.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "Quotation 发起请求->symbolList 为空，直接跳过");
            return;
        }
        List<String> realSymbolList = new ArrayList<String>();
        // Copying shields the request from later changes the caller makes to symbolList.
        realSymbolList.addAll(symbolList);
        if (realSymbolList.isEmpty()) {
            LoggerFactory.getTraceLogger()
                .info(mTag, "Quotation 发起请求->symbolList 转换后为空，跳过请求");
            return;
        }
        // 初始化RPCHelper
        QEngineRPCHelper helper = new QEngineRPCHelper<QuotationsResultPB>();
        helper.setQEngineResponseListener(initQEngineMergeResponseListener(false, strategyTag, strategy, cb));
        helper.doRpcRequest(initRpcRequest(realSymbolList), new QuotationListRunnable());
        LoggerFactory.getTraceLogger().info(mTag, "Quotation 发起请求->symbolList :" + realSymbolList.toString());
    }

    /**
     * RPC返回数据需要填充到model
     */
    @Override
    protected Map<String, QEngineQuotationModel> convertResultPBToQEngineModel(QuotationsResultPB value) {
        return ModelConvertUtil.convertResultPBToQEngineModel(value.value, mLastDataTimeMap);
    }

    /**
     * 获取错误码和错误描述
     */
    @Override
    protected String[] getErrorCodeAndDesc(QuotationsResultPB value) {
        // Null or empty codes become "", so the array always holds two non-null strings.
        return new String[] { TextUtils.isEmpty(value.resultCode) ? "" : value.resultCode,
                TextUtils.isEmpty(value.resultDesc) ? "" : value.resultDesc };
    }

    /**
     * RPC请求在子类中定义
     */
    public SymbolBatchRequestPB initRpcRequest(List<String> symbolList) {
        SymbolBatchRequestPB param = new SymbolBatchRequestPB();
        // The list is assigned, not copied; both callers pass a freshly built list. Format is
        // fixed at 2.
        param.symbols = symbolList;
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
     * 返还业务数据给业务方
     */
    @Override
    public void onDataSuccessOnce(QuotationsResultPB result, QEngineSingleStrategy strategy,
                                  final QEngineDataCallback cb) {
        // Both result and its value must be present, since saving and conversion read value
        // directly.
        if (result == null || result.value == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessOnce.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessOnce.result=" + result.toString());
        // 存储到数据库
        saveDataToDB(result);
        // 如果需要返回给业务方,执行回调
        if (cb != null) {
            // Unlike the bid/ask manager, the refresh type comes from strategy.getRefreshType(),
            // so strategy must be non-null whenever cb is given. Conversion and the callback both
            // run on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, QEngineQuotationModel> quotationModelMap = ModelConvertUtil.convertResultPBToQEngineModel(
                        result.value, mLastDataTimeMap);
                    cb.onSuccess(quotationModelMap, mDataType, strategy.getRefreshType());
                    LoggerFactory.getTraceLogger().info(mTag,
                        "返回给业务方：onDataSuccessOnce.result=" + result.toString());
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
        final QuotationPB quotationPB = JSONObject.parseObject(result, QuotationPB.class);
        //判断返回数据是否属于针对本Symbol的合理有效数据
        if (quotationPB == null || !checkDataVaild(quotationPB.symbol, quotationPB.date)) {
            // Unparseable JSON, or data rejected by checkDataVaild, is dropped before anything is
            // stored.
            return;
        }
        //写入DB，更新最新的时间戳
        if (mDataStore != null) {
            // A save result of -1 ends the push with no timestamp update and no callbacks; with no
            // store at all, callbacks still run.
            if (mDataStore.saveData(quotationPB) == -1) {
                return;
            }
            //更新最新的返回时间戳
            setLastData(strategyTag, quotationPB.date);
        }

        //将数据发放给业务方
        if (mMergeCallbackMap != null && mMergeCallbackMap.containsKey(strategyTag)) {
            List<QEngineDataCallback> callbackList = mMergeCallbackMap.get(strategyTag);
            if (callbackList != null && !callbackList.isEmpty()) {
                // Each non-null callback under strategyTag gets its own runnable, its own
                // converted copy of the push, and refresh type 4.
                for (final QEngineDataCallback callback : callbackList) {
                    if (callback != null && mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoggerFactory.getTraceLogger().info("QEMonitor", "快照Sync数据返回到业务：" + quotationPB.date);
                                callback.onSuccess(ModelConvertUtil.convertResultPBToQEngineModel(quotationPB),
                                                   mDataType, 4);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 返还数据给业务方
     */
    @Override
    public void onMergeDataSuccessFixedTime(final QuotationsResultPB result) {
        // A null reply is logged and dropped, leaving callers without data for that round.
        if (result == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessFixedTime.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessFixedTime.result=" + result.toString());
        //先刷新数据
        saveDataToDB(result);
        // Saving happens before the post, so the store already holds this reply when
        // sendResultDataToCallback runs on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendResultDataToCallback(result);
            }
        });
    }

    /**
     * 单次请求数据
     */
    @Override
    protected void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy strategy,
                                      QEngineDataCallback cb) {
        // One-off requests use an empty tag and are logged as RPC_ONCE_REQUEST even when
        // requestData skips an empty list.
        requestData(symbolList, "", strategy, cb);
        QEngineLogger.logBehave("RPC_ONCE_REQUEST", "QENGINE_DATATYPE_QUOTATION", "");
    }

    /**
     * 向本地请求数据
     */
    @Override
    protected void requestDataFromDataStore(List<String> symbolList, String strategyTag, QEngineSingleStrategy strategy,
                                            final QEngineDataCallback cb) {
        if (mDataStore == null) {
            return;
        }
        // The whole symbol list is looked up in one query; a null or empty map ends the call
        // without invoking the callback.
        final Map resultMap = mDataStore.queryDataBySymbolList(symbolList);
        if (resultMap == null || resultMap.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "Quotation本地缓存为空");
            return;
        }
        // 如果需要返回给业务方,执行回调
        if (cb != null && resultMap != null && resultMap.size() > 0) {
            // Cached quotations are posted with refresh type 1.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info(mTag, "Quotation本地缓存：" + resultMap.toString());
                    cb.onSuccess(resultMap, mDataType, 1);
                }
            });
        }
    }

    /**
     * 定时请求数据
     */
    @Override
    protected void requestMergeDataWithFixedTime() {
        // Merged polling only runs while the RPC update switch is on; otherwise nothing is sent or
        // logged.
        if (QEngineRPCSwitch.getInstance().getRPCUpdateSwitch()) {
            requestData();
            QEngineLogger.logBehave("RPC_LOOP_REQUEST", "QENGINE_DATATYPE_QUOTATION", "");
        }
    }

    /**
     * 把返回的数据存到数据库中
     */
    @Override
    protected void saveDataToDB(QuotationsResultPB result) {
        if (mDataStore != null) {
            // The result must be non-null. Its value list is saved in one call, and without a
            // store nothing is persisted.
            mDataStore.saveDataList(result.value);
        }
    }
    //=====================================【RPC请求】========================================//

    /**
     * RPC请求的实现类
     */
    public static class QuotationListRunnable implements RpcRunnable<QuotationsResultPB> {

        @Override
        public QuotationsResultPB execute(Object... args) {
            // args[0] must be a SymbolBatchRequestPB or the cast throws; the batch reply from
            // mgetLatestQuotations is returned unchanged.
            SymbolBatchRequestPB request = (SymbolBatchRequestPB) args[0];
            QuotationsResultPB result = RpcUtil.getRpcProxy(QuotationManager.class).mgetLatestQuotations(request);
            return result;
        }
    }
}
