/*
 * Extends the base manager so that every looping subscription shares one scheduled task, whose run
 * calls requestMergeDataWithFixedTime. One merged response is then split among the subscribers.
 * initQEngineMergeResponseListener builds the listener for both modes. Loop responses go to the
 * cached subscriptions with refresh type 2, and one-shot responses go to the single caller's
 * callback with the strategy's refresh type. sendResultDataToCallback converts the merged result
 * through the subclass and groups symbols per callback via mMergeCallbackMap, so each callback
 * gets one map per response. Registering or unregistering a tag rebuilds the index and the
 * scheduled task.
 */
package com.belrovia.wealth.qengine.logic.manager.base;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.helper.QEngineSyncHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineThreadHelper;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineMergeRpcProcesser;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineResponseListener;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.request.task.QEngineRPCTask;
import com.belrovia.wealth.qengine.core.utils.QEngineConfigUtil;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QEngineBaseMergeManager<U, V> extends QEngineBaseManager<U> implements IQEngineMergeRpcProcesser<U> {
    /**
     * The manager's only loop task; configScheduleTask replaces it whenever subscriptions change.
     */
    protected QEngineRPCTask.ScheduleTask mRPCLoopTask;

    /**
     * 构造方法
     *
     * @param platform
     * @param dataStoreType
     */
    public QEngineBaseMergeManager(int platform, int dataStoreType) {
        super(platform, dataStoreType);
    }

    /**
     * 创建定时器，用于合并定时刷新
     */
    protected void configScheduleTask() {
        // The old task is removed before a new one is built, so the manager never has two loop
        // tasks queued. With no subscriptions none is created, which stops the loop.
        if (mRPCLoopTask != null) {
            QEngineRPCTask.getInstance().remove(mRPCLoopTask);
        }
        mRPCLoopTask = null;
        if (!mManagerModelMap.isEmpty()) {
            mRPCLoopTask = new QEngineRPCTask.ScheduleTask() {
                @Override
                public void run() {
                    requestMergeDataWithFixedTime();
                }
            };
            QEngineRPCTask.getInstance().add(mRPCLoopTask);
        }
    }

    @Override
    public IQEngineResponseListener<U> initQEngineMergeResponseListener(final boolean isRPCLoop, final String tag,
                                                                        final QEngineSingleStrategy policy, final QEngineDataCallback callback) {
        return new IQEngineResponseListener<U>() {
            @Override
            public void onException(Exception exception, RpcTask rpcTask) {
                if (isRPCLoop) {
                    onMergeExceptionFixedTime(exception, rpcTask);
                    QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(mDataType),
                            "RPC_LOOP_RESPONSE_EXCEPTION");
                } else {
                    onDataExceptionOnce(exception, rpcTask, callback, policy.getRefreshType());
                }
                // On exception and failure the flag is set after dispatching; on success it is set
                // before the work is handed to the executor.
                if (!isRPCInitFinish) {//首次回调后标记RPC初始化完成
                    isRPCInitFinish = true;
                }
            }

            @Override
            public void onFail(U result) {
                // Used when the result is null; otherwise the subclass must return an array with
                // the code at index 0 and the description at index 1.
                String errorCode = "-123456", errorDesc = "onFail";//默认异常的错误码
                if (result != null) {
                    String[] errArray = getErrorCodeAndDesc(result);
                    errorCode = errArray[0];
                    errorDesc = errArray[1];
                }
                if (isRPCLoop) {
                    onMergeFailFixedTime(errorCode, errorDesc);
                    QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(mDataType),
                            "RPC_LOOP_RESPONSE_FAIL");
                } else {
                    onDataFailOnce(callback, errorCode, errorDesc, policy.getRefreshType());
                }
                if (!isRPCInitFinish) {
                    isRPCInitFinish = true;
                }
            }

            @Override
            public void onSuccess(final U result) {
                if (!isRPCInitFinish) {//首次回调后标记RPC初始化完成
                    isRPCInitFinish = true;
                }
                // Conversion, saving and dispatch of a successful result run on the "IO" executor,
                // not on the thread that delivered the response.
                QEngineThreadHelper.getExecutor("IO").execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isRPCLoop) {
                            onMergeDataSuccessFixedTime(result);
                            QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(mDataType),
                                    "RPC_LOOP_RESPONSE_SUCCESS");
                        } else {
                            onDataSuccessOnce(result, policy, callback);
                        }
                    }
                });
            }
        };
    }

    /**
     * 合并数据异常，需全部回调
     *
     * @param exception
     * @param rpcTask
     */
    @Override
    public void onMergeExceptionFixedTime(Exception exception, RpcTask rpcTask) {
        String exMsg = exception != null ? exception.toString() : "";
        LoggerFactory.getTraceLogger().error(mTag, "onMergeExceptionFixedTime=" + exMsg);

        //所有订阅都需要回调
        if (!mManagerModelMap.isEmpty()) {
            // Every cached subscription is notified, even when its symbols played no part in the
            // failed request. A callback cached under two tags is called twice here, while the
            // success dispatch calls it once.
            for (String key : mManagerModelMap.keySet()) {
                QEngineManagerModel model = mManagerModelMap.get(key);
                if (model.callback != null) {
                    model.callback.onException(mDataType, exception, 2);
                }
            }
        }
    }

    /**
     * 合并数据失败，则需全部回调
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onMergeFailFixedTime(String errorCode, String errorMsg) {
        LoggerFactory.getTraceLogger().error(mTag, "onMergeFailFixedTime=errorCode:" + errorCode + ",errorMsg:" + errorMsg);

        // Same fan-out as the exception case, and also with refresh type 2 to mark a loop
        // response.
        if (!mManagerModelMap.isEmpty()) {
            for (String key : mManagerModelMap.keySet()) {
                final QEngineManagerModel model = mManagerModelMap.get(key);
                if (model.callback != null) {
                    model.callback.onFail(mDataType, errorCode, errorMsg, 2);
                }
            }

        }
    }

    /**
     * 缓存订阅，开启定时合并刷新及长连接订阅
     *
     * @param symbolList
     * @param tag
     * @param policy
     * @param callback
     */
    @Override
    public void requestDataInRealTime(List symbolList, String tag, QEngineSingleStrategy policy, QEngineDataCallback callback) {
        // Order matters: configScheduleTask only creates a task once the model map is non-empty,
        // so the model must be cached first.
        addManagerModel(symbolList, tag, policy, callback);
        configDataCallback();
        configScheduleTask();
        registerDataWithSync(symbolList, tag);
    }

    /**
     * 定时批量刷新合并数据
     */
    protected abstract void requestMergeDataWithFixedTime();

    /**
     * 合并数据回调，需要分发给每个订阅
     *
     * @param baseResult
     */
    protected synchronized void sendResultDataToCallback(U baseResult) {
        // With an empty index no conversion is done, so a response that arrives after all tags are
        // removed is dropped.
        if (mMergeCallbackMap.isEmpty()) {
            return;
        }
        // A null or empty converted map leads to no callbacks at all.
        Map<String, V> baseModelMap = convertResultPBToQEngineModel(baseResult);//数据转化
        if (baseModelMap != null && baseModelMap.size() != 0) {
            // Groups data by callback. Example: a result with S1 and S2 and an index S1:[cb1],
            // S2:[cb1,cb2] give cb1 {S1,S2} and cb2 {S2}. Symbols missing from the index are
            // skipped.
            Map<QEngineDataCallback, Map<String, V>> reflectMap = new HashMap<QEngineDataCallback, Map<String, V>>();
            for (String symbol : baseModelMap.keySet()) {
                V model = baseModelMap.get(symbol);
                List<QEngineDataCallback> callbacks = mMergeCallbackMap.get(symbol);
                if (callbacks == null || callbacks.isEmpty()) {
                    continue;
                }
                for (QEngineDataCallback callback : callbacks) {
                    if (!reflectMap.containsKey(callback)) {
                        Map<String, V> dataMap = new HashMap<String, V>();
                        dataMap.put(symbol, model);
                        reflectMap.put(callback, dataMap);
                    } else {
                        Map<String, V> dataMap = reflectMap.get(callback);
                        if (!dataMap.containsKey(symbol)) {
                            dataMap.put(symbol, model);
                            reflectMap.put(callback, dataMap);
                        }
                    }
                }
            }
            if (!reflectMap.isEmpty()) {
                for (QEngineDataCallback callback : reflectMap.keySet()) {
                    Map<String, V> dataMap = reflectMap.get(callback);
                    if (callback != null && dataMap != null) {
                        // Refresh type 2 marks data that came from the merged loop.
                        callback.onSuccess(dataMap, mDataType, 2);
                        LoggerFactory.getTraceLogger().info(mTag, "返回给业务方：onMergeDataSuccessFixedTime.result=" + dataMap.toString());
                    }
                }
            }
        }
    }

    protected abstract void saveDataToDB(U successResult);

    /**
     * 结果转化
     *
     * @param result
     * @return
     */
    protected abstract Map<String, V> convertResultPBToQEngineModel(U result);

    @Override
    public void unRegister(String tag) {
        super.unRegister(tag);
        // Does nothing beyond logging when no subscriptions are cached.
        if (!isManagerMapEmpty()) {
            if (mManagerModelMap.containsKey(tag)) {
                mManagerModelMap.remove(tag);
            }
            // If other tags remain, the index is rebuilt without the removed tag. Once the last
            // tag is gone, the index is cleared and this manager is removed from the sync helper
            // for its data type.
            if (!mManagerModelMap.isEmpty()) {
                configDataCallback();
            } else {
                mMergeCallbackMap.clear();
                if (mManagerModelMap.isEmpty()) {
                    QEngineSyncHelper.getInstance().removeManager(mDataType, this);
                }
            }

            // The tag is unregistered from sync under the same switch and support check used when
            // it was registered.
            if (QEngineConfigUtil.isSyncSwitchOpen() && isSupportSync()) {
                QEngineSyncHelper.getInstance().unRegister(tag);
                QEngineLogger.logBehave("SYNC_UNRIGISTER", QEngineLogger.getDataTypeStr(mDataType), tag);
            }
            // Rebuilds the loop task from what remains; after the last tag it removes the task and
            // leaves mRPCLoopTask null.
            configScheduleTask();
        }
    }
}
