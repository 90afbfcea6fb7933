/*
 * Fetches security info records for a list of symbols through a batch RPC, saves the returned
 * records into the data store looked up in the constructor, and hands converted models to
 * callbacks posted on mHandler. A one-shot path sends the request with the caller's callback and
 * an empty business id. A fixed-time path runs only while the RPC update switch is on and passes a
 * null callback, so delivery instead goes through the callback registered in mManagerModelMap
 * under the business id. A third path answers from the local data store alone. The sync callback
 * is left empty because isSupportSync returns false.
 */
package com.belrovia.wealth.qengine.logic.manager;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.api.SecuInfoManager;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.request.SymbolBatchRequestPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.SecuInfoListResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineRPCHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.utils.ModelConvertUtil;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseSingleManager;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.List;
import java.util.Map;

public class QEngineSecuInfoManager extends QEngineBaseSingleManager<SecuInfoListResultPB, QEngineSecuInfoModel> {

    public QEngineSecuInfoManager(int accountType) {
        // The constant 2 given to the base class is also the key used for the data store lookup
        // below and the refresh type reported in fixed-time deliveries.
        super(accountType, 2);
        mTag = "QEngineSecuInfoManager";
        mDataType = 1024;
        mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(accountType, 2);
    }

    /**
     * request SecuInfo data from RPC
     *
     * @param symbolList
     * @param businessId
     * @param strategy
     * @param callback  null for fixed-time request
     */
    private void requestData(List<String> symbolList, String businessId, QEngineSingleStrategy strategy,final QEngineDataCallback callback) {
        // A null or empty list returns without sending anything, so the caller's callback is never
        // invoked for it.
        if (symbolList == null || symbolList.isEmpty()) {
            return;
        }
        //添加rpc回调监听
        QEngineRPCHelper rpcHelper = new QEngineRPCHelper<>();
        // The listener is attached before doRpcRequest so that it already holds the business id,
        // strategy and callback when a response arrives.
        rpcHelper.setQEngineResponseListener(initQEngineResponseListener(businessId, strategy, callback));

        //发起请求
        SymbolBatchRequestPB rpcRequest = initRpcRequest(symbolList, strategy);
        // SecuInfoBatchRunnable.execute casts args[0] to SymbolBatchRequestPB, so the request
        // object given here is expected to arrive as its first argument.
        rpcHelper.doRpcRequest(rpcRequest, new SecuInfoBatchRunnable());
        LoggerFactory.getTraceLogger().info("QengineLog", "SecuInfo 发起请求->symbolList:" + symbolList.toString());
    }

    /**
     * save remote data to db
     * @param dataList
     */
    private void saveDataList(List<SecuInfoPB> dataList) {
        // With no data store the records are not saved, but the success handlers still go on to
        // deliver them.
        if (mDataStore != null) {
            mDataStore.saveDataList(dataList);
        }
    }

    @Override
    protected String[] getErrorCodeAndDesc(SecuInfoListResultPB resultPB) {
        // Null or empty fields become "", so the returned two-element array of code then
        // description never holds null; resultPB itself must not be null.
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

    @Override
    public void onDataSuccessFixedTime(final SecuInfoListResultPB result, QEngineSingleStrategy strategy, String bizId) {
        // A null result is logged and dropped, with no save and no callback.
        if (null == result) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessFixedTime.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessFixedTime.result=" + result.toString());
        //save dataModel to DB
        saveDataList(result.value);

        //send result to dataCallback of the biz
        if (!isManagerMapEmpty() && mManagerModelMap.containsKey(bizId)) {
            final QEngineManagerModel managerModel = mManagerModelMap.get(bizId);
            // The model is read from the map now, but the callback runs later on mHandler's
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The null checks run inside the posted task, so a result whose value list is
                    // null is passed to saveDataList but never delivered.
                    if (managerModel == null || managerModel.callback == null || result.value == null) {
                        return;
                    }
                    LoggerFactory.getTraceLogger().info(mTag, "返回给业务方：QEngineSecuInfoManager.result=" + result.value.size() + "条数据");
                    // Fixed-time deliveries always report refresh type 2, whereas the one-shot
                    // path reports strategy.getRefreshType().
                    managerModel.callback.onSuccess(ModelConvertUtil.convertResultPBToQEngineSecuInfoModel(result.value, mLastDataTimeMap),
                            mDataType, 2);
                }
            });
        }
    }

    @Override
    public void onDataSuccessOnce(final SecuInfoListResultPB result, final QEngineSingleStrategy strategy, final QEngineDataCallback callback) {
        // Unlike the fixed-time handler, a null value list is rejected here before anything is
        // saved.
        if (null == result || result.value == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataSuccessOnce.result=null");
            return;
        }
        LoggerFactory.getTraceLogger().info(mTag, "onDataSuccessOnce.result=" + result.toString());
        //保存数据到本地缓存
        saveDataList(result.value);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Records are saved even when no callback was given; strategy must be non-null
                // because its refresh type is read inside the task.
                if (callback != null) {
                    callback.onSuccess(ModelConvertUtil.convertResultPBToQEngineSecuInfoModel(result.value, mLastDataTimeMap),
                            mDataType, strategy.getRefreshType());
                }
            }
        });
    }

    @Override
    public void onDataSuccessSync(String value, String key) {
        //watchCursor不受支持，不实现此回调
    }

    /** request SecuInfo Data once; the businessId is always empty **/
    @Override
    protected void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy strategy,
                                      QEngineDataCallback callback) {
        // One-shot requests carry an empty business id, so they do not depend on any entry in
        // mManagerModelMap.
        requestData(symbolList, "", strategy, callback);
        //add behavior monitor
        QEngineLogger.logBehave("RPC_ONCE_REQUEST", "QENGINE_DATATYPE_SECUINFO", "");
    }

    @Override
    protected void requestDataFromDataStore(List<String> symbolList, String businessId, QEngineSingleStrategy strategy,
                                            QEngineDataCallback callback) {
        // 从本地获取缓存数据
        if (mDataStore != null) {
            final Map<String, QEngineSecuInfoModel> resultMap = mDataStore.queryDataBySymbolList(symbolList);
            // An empty or missing cache returns without calling the callback, so the caller hears
            // nothing from this path.
            if (resultMap == null || resultMap.isEmpty()) {
                LoggerFactory.getTraceLogger().info("QEngineServer_manager", "SecuInfo本地缓存为空");
                return;
            }
            if (null != callback) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().info("QEngineServer_manager", "SecuInfo本地缓存：" + resultMap.toString());
                        // Refresh type 1 tells the callback that the map came from the local store
                        // rather than from the RPC.
                        callback.onSuccess(resultMap, mDataType, 1);
                    }
                });
            }
        }
    }

    /**
     * send remote request by rpc when the rpc update switch is on
     * @param symbolList
     * @param businessId
     * @param strategy
     */
    @Override
    protected void requestDataWithFixedTime(List<String> symbolList, String businessId, QEngineSingleStrategy strategy) {
        // When the switch is off, neither the request nor the monitor log happens.
        if (QEngineRPCSwitch.getInstance().getRPCUpdateSwitch()) {
            // The null callback means results reach the business only through the model stored
            // under businessId.
            requestData(symbolList, businessId, strategy, null);
            //add behavior monitor
            QEngineLogger.logBehave("RPC_LOOP_REQUEST", "QENGINE_DATATYPE_SECUINFO", "");
        }
    }

    /**
     * create remote request params
     * @param symbolList
     * @param strategy
     */
    public SymbolBatchRequestPB initRpcRequest(List<String> symbolList, QEngineSingleStrategy strategy) {
        SymbolBatchRequestPB query = new SymbolBatchRequestPB();
        // The caller's list is assigned by reference, and strategy must be non-null because the
        // date is read from it.
        query.symbols = symbolList;
        query.format = 2;
        query.date = strategy.getDate();
        return query;
    }

    /**
     * Static and stateless: each execute call fetches a new SecuInfoManager proxy and performs the
     * batch call.
     */
    public static class SecuInfoBatchRunnable implements RpcRunnable<SecuInfoListResultPB> {
        @Override
        public SecuInfoListResultPB execute(Object... args) {
            SymbolBatchRequestPB query = (SymbolBatchRequestPB) args[0];
            SecuInfoManager secuInfoManager = RpcUtil.getRpcProxy(SecuInfoManager.class);
            return secuInfoManager.mgetSecuInfo(query);
        }
    }
}
