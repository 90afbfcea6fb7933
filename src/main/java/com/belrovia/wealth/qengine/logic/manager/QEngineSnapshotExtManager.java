/*
 * Fetches indicator data for securities through a batch RPC, saves each response through
 * QEngineDataBaseUtil into the data store looked up in the constructor, and delivers converted
 * models on mHandler. A one-shot path sends the caller's symbols and passes the caller's callback
 * to the merge response listener. A fixed-time path runs only while the RPC update switch is on:
 * it sends one combined request built from every key in mMergeCallbackMap, then saves the result
 * and fans it out through sendResultDataToCallback. A third path serves symbols from the local
 * data store alone. The sync callback is empty because isSupportSync returns false.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.SecuIndicatorManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.SecuIndicatorInfoResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.ModelConvertUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineDataBaseUtil;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseMergeManager;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QEngineSnapshotExtManager extends QEngineBaseMergeManager<SecuIndicatorInfoResultPB,QEngineSecuIndicatorModel> {

    public QEngineSnapshotExtManager(int accountType) {
        // The constant 3 given to the base class is also the key used for the data store lookup
        // below.
        super(accountType, 3);
        mTag = "QEngineSnapshotExtManager";
        mDataType = 2;
        mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(accountType, 3);
    }

    @Override
    protected String[] getErrorCodeAndDesc(SecuIndicatorInfoResultPB resultPB) {
        String resultCode = "";
        String resultDesc = "";
        if (!TextUtils.isEmpty(resultPB.resultCode)) {
            resultCode = resultPB.resultCode;
        }
        if (!TextUtils.isEmpty(resultPB.resultDesc)) {
            resultDesc = resultPB.resultDesc;
        }
        return new String[]{resultCode, resultDesc};
    }

    @Override
    protected boolean isSupportRPCLoop() {
        return true;
    }

    @Override
    protected boolean isSupportSync() {
        return false;
    }

    /** 不支持watchCursor，实现空方法 **/
    @Override
    public void onDataSuccessSync(String value, String key) {
    }

    @Override
    public void onDataSuccessOnce(final SecuIndicatorInfoResultPB result, final QEngineSingleStrategy strategy, final QEngineDataCallback callback) {
        // A missing result or value list is logged and dropped before any save.
        if (result == null || result.value == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessOnce.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessOnce.result=" + result.toString());
        //save dataModel to DB
        QEngineDataBaseUtil.saveSecuIndicatorDataList(mDataStore, result);

        // Without a callback the data is still saved, but nothing is posted.
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The conversion combines the records with the response's timeStamp and with
                    // mLastDataTimeMap, and it runs on mHandler's thread.
                    callback.onSuccess(ModelConvertUtil.convertResultPBToQEngineModel(result.value, result.timeStamp, mLastDataTimeMap), mDataType, strategy.getRefreshType());
                    LoggerFactory.getTraceLogger().info(mTag, "返回给业务方：onDataSuccessOnce->QEngineSnapshotExtManager.result=" + result.value.size() + "条数据");
                }
            });
        }
    }

    @Override
    public void onMergeDataSuccessFixedTime(final SecuIndicatorInfoResultPB result) {
        // Only a null result is rejected here; the value list is not checked before saving and
        // fan-out.
        if (result == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessFixedTime.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessFixedTime.result=" + result.toString());
        //save dataModel to DB
        saveDataToDB(result);
        // Fan-out to every registered merge callback is posted to mHandler, so it happens after
        // the save above.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendResultDataToCallback(result);
            }
        });
    }

    @Override
    protected void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // One-shot requests use an empty business id.
        requestData(symbolList, "", strategy, callback);
        //add behavior monitor
        QEngineLogger.logBehave("RPC_ONCE_REQUEST", "QENGINE_DATATYPE_SNAPSHOTEXT", "");
    }

    @Override
    protected void requestDataFromDataStore(List<String> symbolList, String businessId, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // 从本地获取缓存数据
        if (mDataStore != null) {
            final Map<String, QEngineSecuIndicatorModel> resultMap = mDataStore.queryDataBySymbolList(symbolList);
            // An empty or missing cache returns without calling the callback.
            if (resultMap == null || resultMap.isEmpty()) {
                LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt本地缓存为空");
                return;
            }
            if (null != callback) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info(mTag, "返回给业务方：requestDataFromDataStore->QEngineSnapshotExtManager.result=" + resultMap.size() + "条数据");
                        // Refresh type 1 marks the map as coming from the local store.
                        callback.onSuccess(resultMap, mDataType, 1);
                    }
                });
            }
        }
    }

    @Override
    protected void requestMergeDataWithFixedTime() {
        // When the switch is off, the merged request and its monitor log are both skipped.
        if (QEngineRPCSwitch.getInstance().getRPCUpdateSwitch()) {
            // The no-argument overload builds the symbol list from mMergeCallbackMap rather than
            // from a caller.
            requestData();
            //add behavior monitor
            QEngineLogger.logBehave("RPC_LOOP_REQUEST", "QENGINE_DATATYPE_SNAPSHOTEXT", "");
        }
    }

    @Override
    protected void saveDataToDB(SecuIndicatorInfoResultPB result) {
        // With no data store, saving is skipped, but the caller still posts the fan-out.
        if (mDataStore != null) {
            QEngineDataBaseUtil.saveSecuIndicatorDataList(mDataStore, result);
        }
    }


    @Override
    protected Map<String, QEngineSecuIndicatorModel> convertResultPBToQEngineModel(SecuIndicatorInfoResultPB result) {
        // This is the same conversion that onDataSuccessOnce uses, so the merged and one-shot
        // paths produce the same model shape.
        return ModelConvertUtil.convertResultPBToQEngineModel(result.value, result.timeStamp, mLastDataTimeMap);
    }

    private void requestData(List<String> symbolList, String businessId, QEngineSingleStrategy strategy, final QEngineDataCallback callback) {
        if (symbolList == null || symbolList.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList 为空，直接跳过");
            return;
        }
        // The copy is used only for the log message, while the request itself carries symbolList.
        final List<String> arrayList = new ArrayList<String>();
        arrayList.addAll(symbolList);
        if (arrayList.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList 转换后为空，跳过请求");
            return;
        }
        //添加rpc回调监听
        QEngineRPCHelper rpcHelper = new QEngineRPCHelper<>();
        // The listener gets false with the caller's business id, strategy and callback, whereas
        // the merged path passes true and nulls.
        rpcHelper.setQEngineResponseListener(initQEngineMergeResponseListener(false, businessId, strategy, callback));
        //发起请求
        SymbolBatchRequestPB rpcRequest = initRpcRequest(symbolList);
        rpcHelper.doRpcRequest(rpcRequest, new SnapshotExtRunnable());
        LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList :" + arrayList.toString());
    }

    private void requestData() {
        // No registered merge callbacks means there are no symbols to request, so the RPC is
        // skipped.
        if (mMergeCallbackMap.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList 为空，直接跳过");
            return;
        }
        final List<String> arrayList = new ArrayList<String>();
        // Each key of mMergeCallbackMap becomes one symbol; for example, keys A and B produce one
        // request for [A, B]. The copy means later map changes do not alter this request.
        arrayList.addAll(mMergeCallbackMap.keySet());
        if (arrayList.isEmpty()) {
            LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList 转换后为空，跳过请求");
            return;
        }
        QEngineRPCHelper rpcHelper = new QEngineRPCHelper<>();
        rpcHelper.setQEngineResponseListener(initQEngineMergeResponseListener(true, null, null, null));
        //发起请求
        SymbolBatchRequestPB rpcRequest = initRpcRequest(arrayList);
        rpcHelper.doRpcRequest(rpcRequest, new SnapshotExtRunnable());
        LoggerFactory.getTraceLogger().info(mTag, "SnapshotExt 发起请求->symbolList :" + arrayList.toString());
    }

    public SymbolBatchRequestPB initRpcRequest(List<String> symbolList) {
        // Unlike the security info request, no date is set; the caller's list is assigned by
        // reference.
        SymbolBatchRequestPB query = new SymbolBatchRequestPB();
        query.symbols = symbolList;
        query.format = 2;
        return query;
    }

    /**
     * Static and stateless: execute reads the request from args[0] and calls the indicator service
     * through a fresh proxy.
     */
    public static class SnapshotExtRunnable implements RpcRunnable<SecuIndicatorInfoResultPB> {

        @Override
        public SecuIndicatorInfoResultPB execute(Object... args) {
            SymbolBatchRequestPB symbolBatchRequestPB = (SymbolBatchRequestPB) args[0];
            SecuIndicatorManager secuIndicatorManager = RpcUtil.getRpcProxy(SecuIndicatorManager.class);
            return secuIndicatorManager.mgetSecuIndicatorInfo(symbolBatchRequestPB);
        }
    }
}
