/*
 * Fetches data by RPC for one strategy, either once or on a repeating schedule, and hands results
 * to callbacks. The listener from initQEngineResponseListener routes each outcome. If looping is
 * supported and the strategy's refresh type counts as sync for mDataType, it goes to the FixedTime
 * handlers, which find the registered model by manager key. Otherwise it goes to the Once handlers
 * with the caller's callback. requestDataInRealTime keeps one scheduled task per key that calls
 * the subclass's requestDataWithFixedTime, and unRegister removes the key's model, task and sync
 * registration, all kept in state inherited from the base manager.
 */
package com.belrovia.wealth.qengine.logic.manager.base;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.helper.QEngineSyncHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineThreadHelper;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineResponseListener;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineSingleRpcProcesser;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.request.task.QEngineRPCTask;
import com.belrovia.wealth.qengine.core.utils.QEngineConfigUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.List;

public abstract class QEngineBaseSingleManager<U, V> extends QEngineBaseManager<U> implements IQEngineSingleRpcProcesser<U> {

    public QEngineBaseSingleManager(int dataType, int loopType){
        super(dataType,loopType);
    }

    @Override
    public IQEngineResponseListener<U> initQEngineResponseListener(final String tag, final QEngineSingleStrategy strategy, final QEngineDataCallback callback) {
        return new IQEngineResponseListener<U>() {
            @Override
            public void onException(Exception e, RpcTask rpcTask) {
                // Same test as in onFail and onSuccess, so every outcome of one request takes the
                // same route: the shared model callbacks for a looping sync strategy, or the
                // callback passed in for a one-time request.
                if (isSupportRPCLoop() && QEngineConstants.isRefreshTypeIsSync(strategy, mDataType)) {
                    onDataExceptionFixedTime(e, rpcTask, tag, strategy.getRefreshType());
                    QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(strategy.getDataType()), "RPC_LOOP_RESPONSE_EXCEPTION");
                } else {
                    onDataExceptionOnce(e, rpcTask, callback, strategy.getRefreshType());
                }
                // Any outcome, exception included, ends the initial RPC phase, so a failed first
                // request still sets isRPCInitFinish.
                if (!isRPCInitFinish) {
                    isRPCInitFinish = true;
                }
            }

            @Override
            public void onFail(U result) {
                // 错误的情况
                String errorCode = "-123456";
                String errorDesc = "onFail";
                if(result != null) {
                    String[] code_desc = getErrorCodeAndDesc(result);
                    errorCode = code_desc[0];
                    errorDesc = code_desc[1];
                }

                if (isSupportRPCLoop() && QEngineConstants.isRefreshTypeIsSync(strategy, mDataType)) {
                    onDataFailFixedTime(tag, errorCode, errorDesc, strategy.getRefreshType());
                    QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(strategy.getDataType()), "RPC_LOOP_RESPONSE_FAIL");
                } else {
                    onDataFailOnce(callback, errorCode, errorDesc, strategy.getRefreshType());
                }
                if (!isRPCInitFinish) {
                    isRPCInitFinish = true;
                }
            }

            @Override
            public void onSuccess(final U result) {
                // 正确的情况--向上返回
                // 标记初始化结束
                if (!isRPCInitFinish) {
                    // Set on the callback's own thread, before the result is handed off, so the
                    // flag is already true when the IO task runs.
                    isRPCInitFinish = true;
                }
                // IO线程处理数据
                QEngineThreadHelper.getExecutor("IO").execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isSupportRPCLoop() && QEngineConstants.isRefreshTypeIsSync(strategy, mDataType)) {
                            onDataSuccessFixedTime(result, strategy, tag);
                            QEngineLogger.logBehave("RPC_LOOP_RESPONSE", QEngineLogger.getDataTypeStr(strategy.getDataType()), "RPC_LOOP_RESPONSE_SUCCESS");
                        } else {
                            onDataSuccessOnce(result, strategy, callback);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onDataExceptionFixedTime(Exception e, RpcTask rpcTask, String managerKey, int refreshType) {
        // A null exception is logged as an empty string, but the null is still passed on to the
        // model callback.
        String exceptionStr = "";
        if (e != null) {
            exceptionStr = e.toString();
        }
        LoggerFactory.getTraceLogger().error(mTag, "onDataExceptionFixedTime=" + exceptionStr);

        if (mManagerModelMap != null) {
            // A key with no registered model, for example one already unregistered, is dropped
            // without calling anything; nothing happens when the map itself is null.
            if(!mManagerModelMap.containsKey(managerKey)) {
                return;
            }
            QEngineManagerModel model = mManagerModelMap.get(managerKey);
            if (model != null) {
                if (model.callback != null) {
                    // The callback receives this manager's mDataType, not the strategy's data
                    // type.
                    model.callback.onException(mDataType, e, refreshType);
                }
            }
        }
    }

    @Override
    public void onDataFailFixedTime(String managerKey, String errorCode, String errorDesc, int refreshType) {
        if (mManagerModelMap != null) {
            if(!mManagerModelMap.containsKey(managerKey)) {
                return;
            }
            QEngineManagerModel model = mManagerModelMap.get(managerKey);
            if (model != null && model.callback != null) {
                LoggerFactory.getTraceLogger().error(mTag, "onDataFailFixedTime.errorCode=" + errorCode + ", errorDesc=" + errorDesc);
                model.callback.onFail(mDataType, errorCode, errorDesc, refreshType);
            }
        }
    }

    /**
     * Run by the scheduled task on each tick with the symbol list, key and strategy captured when
     * the task was first registered.
     */
    protected abstract void requestDataWithFixedTime(List<String> symbolList, String managerKey, QEngineSingleStrategy strategy);

    @Override
    public void requestDataInRealTime(List<String> symbolList, String managerKey, QEngineSingleStrategy strategy, final QEngineDataCallback callback) {
        // Only registers a repeating task for the key; fixed-time results then reach the callbacks
        // stored in mManagerModelMap.
        addScheduleTask(symbolList, managerKey, strategy);
    }

    /**
     * A value of zero or less makes addScheduleTask fall back to
     * QEngineRPCTask.COMMON_REFRESH_DURATION; subclasses override this to set their own interval.
     */
    public int getLoopInterval() {
        // 基类中默认从RPC层取
        return -1;
    }

    private void addScheduleTask(final List<String> symbolList, final String managerKey, final QEngineSingleStrategy strategy) {
        // At most one task per key: a repeat call with the same key keeps the first task and its
        // captured symbols and strategy.
        if (mScheduleTaskMap.get(managerKey) == null) {
            // 注册轮询
            QEngineRPCTask.ScheduleTask addTask = new QEngineRPCTask.ScheduleTask() {
                @Override
                public void run() {
                    requestDataWithFixedTime(symbolList, managerKey, strategy);
                }
            };
            // Stored under the key so unRegister can find the task and cancel it.
            mScheduleTaskMap.put(managerKey, addTask);
            int loop_interval = getLoopInterval();
            // With the default of -1, the interval becomes COMMON_REFRESH_DURATION.
            if (loop_interval <= 0) {
                loop_interval = QEngineRPCTask.COMMON_REFRESH_DURATION;
            }
            LoggerFactory.getTraceLogger().info(mTag, "loop_interval: " + loop_interval);
            QEngineRPCTask.getInstance().add(addTask, loop_interval, 1);
        }
    }

    @Override
    public synchronized void unRegister(String managerKey) {
        // The base class handles the key first; if the model map is then empty, the task and sync
        // cleanup below is skipped.
        super.unRegister(managerKey);
        if (isManagerMapEmpty()) {
            return;
        }

        if (!mManagerModelMap.containsKey(managerKey)) {
            return;
        }
        mManagerModelMap.remove(managerKey);
        
        // Removing the last key detaches this manager from the sync helper for its data type.
        if(mManagerModelMap.isEmpty()){
            QEngineSyncHelper.getInstance().removeManager(mDataType,QEngineBaseSingleManager.this);
        }
        
        configDataCallback();
        if (mScheduleTaskMap.containsKey(managerKey)) {
            // Cancels the key's task so requestDataWithFixedTime stops running for it, then drops
            // the entry so a later registration creates a new task.
            QEngineRPCTask.getInstance().remove(mScheduleTaskMap.get(managerKey));
            mScheduleTaskMap.remove(managerKey);
        }
        // 把sync集合移除
        if (QEngineConfigUtil.isSyncSwitchOpen() && isSupportSync()) {
            QEngineSyncHelper.getInstance().unRegister(managerKey);
            QEngineLogger.logBehave("SYNC_UNRIGISTER", QEngineLogger.getDataTypeStr(mDataType), managerKey);
        }
    }
}
