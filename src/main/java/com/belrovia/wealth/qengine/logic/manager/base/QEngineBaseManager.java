/*
 * Keeps data subscriptions keyed by tag and serves each one through a one-shot fetch, a read from
 * the local data store, or a looping or sync-driven refresh. The choice comes from the strategy
 * passed to register. Looping subscriptions are cached in mManagerModelMap, and configDataCallback
 * rebuilds mMergeCallbackMap from it as a symbol-to-callback index. Subclasses supply the request,
 * store read and error parsing through the abstract methods. The data store is created on the "IO"
 * executor after construction, so mDataStore can still be null for a while. unRegisterAll clears
 * both maps and stops the scheduled tasks.
 */
package com.belrovia.wealth.qengine.logic.manager.base;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineDataStoreHelper;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.request.helper.QEngineSyncHelper;
import com.belrovia.wealth.qengine.core.request.helper.QEngineThreadHelper;
import com.belrovia.wealth.qengine.core.request.listener.IQEngineBaseRpcProcesser;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.core.request.task.QEngineRPCTask;
import com.belrovia.wealth.qengine.core.utils.QEngineConfigUtil;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.interfaces.IQEngineBaseManager;
import com.belrovia.wealth.qengine.logic.manager.interfaces.IQEngineManager;
import com.belrovia.wealth.qengine.logic.model.QEngineManagerModel;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class QEngineBaseManager<U> implements IQEngineBaseRpcProcesser<U>, IQEngineBaseManager, IQEngineManager<List<String>> {
    private static final String REGISTER_LOG_TAG = "QERegisterLog";
    /**
     * Static, so every manager instance shares it; the merge response listener sets it to true on
     * the first RPC response of any outcome.
     */
    public static boolean isRPCInitFinish = false;
    protected String mTag = "QEngineBaseManager";
    /**
     * 数据类型
     */
    protected int mDataType = -1;
    /**
     * RPC定时器
     */
    protected Map<String, QEngineRPCTask.ScheduleTask> mScheduleTaskMap = new HashMap<String, QEngineRPCTask.ScheduleTask>();
    /**
     * 订阅缓存区，以tag区分
     */
    protected ConcurrentHashMap<String, QEngineManagerModel> mManagerModelMap = new ConcurrentHashMap<String, QEngineManagerModel>();
    /**
     * 用于merge回调的map
     */
    protected ConcurrentHashMap<String, List<QEngineDataCallback>> mMergeCallbackMap = new ConcurrentHashMap<String, List<QEngineDataCallback>>();
    /**
     * Assigned on the "IO" executor by initDataStore, so it is null until that runnable has run;
     * forceSaveAll skips the save while it is null.
     */
    protected QEngineIDataStore mDataStore;
    /**
     * 主线程Handler
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the newest accepted timestamp per symbol; setLastData writes it and checkDataVaild
     * compares against it.
     */
    public ConcurrentHashMap<String, Long> mLastDataTimeMap = new ConcurrentHashMap<String, Long>();

    /**
     * 构造方法
     *
     * @param platform
     * @param dataStoreType
     */
    public QEngineBaseManager(int platform, int dataStoreType) {
        // Returns at once; the store lookup happens later on the "IO" executor.
        initDataStore(platform, dataStoreType);
    }

    /**
     * 注销所有订阅检查（ManagerMap）
     */
    private void clearRegisterMap() {
        // mMergeCallbackMap is derived from mManagerModelMap, so the two are cleared together.
        if (!isManagerMapEmpty()) {
            mManagerModelMap.clear();
            mMergeCallbackMap.clear();
        }
    }

    /**
     * 停止定时器
     */
    private void clearScheduleTaskMap() {
        if (!isScheduleTaskMapEmpty()) {
            for (String key : mScheduleTaskMap.keySet()) {
                QEngineRPCTask.ScheduleTask scheduleTask = mScheduleTaskMap.get(key);
                if (scheduleTask != null) {
                    QEngineRPCTask.getInstance().remove(scheduleTask);
                }
            }
            mScheduleTaskMap.clear();
            // Each mapped task is removed one by one first, and then removeAll is called on the
            // same task instance.
            QEngineRPCTask.getInstance().removeAll();
        }
    }

    /**
     * 缓存所有订阅
     *
     * @param symbolList
     * @param tag
     * @param policy
     * @param callback
     */
    protected void addManagerModel(final List<String> symbolList, String tag, QEngineSingleStrategy policy, QEngineDataCallback callback) {
        QEngineManagerModel model = new QEngineManagerModel();
        // Copies the caller's list, so later changes to that list do not alter the cached
        // subscription.
        model.symbolList = new ArrayList<String>();
        model.symbolList.addAll(symbolList);
        model.tag = tag;
        model.strategy = policy;
        model.callback = callback;
        // Keyed by tag, so registering the same tag again replaces the earlier subscription
        // instead of adding a second one.
        mManagerModelMap.put(tag, model);
    }

    /**
     * 记录数据的最新时间戳
     *
     * @param symbol
     * @param timestamp
     */
    protected void setLastData(String symbol, long timestamp) {
        // A null symbol or a zero timestamp is ignored, so a zero stamp never becomes a symbol's
        // baseline.
        if ((symbol != null) && (timestamp != 0) && (mLastDataTimeMap != null)) {
            mLastDataTimeMap.put(symbol, timestamp);
        }
    }

    /**
     * 检查本次获取的数据是否有效
     *
     * @param symbol datestamp
     */
    protected boolean checkDataVaild(String symbol, long datestamp) {
        // Data counts as valid when the symbol has no baseline yet, or when the new stamp is not
        // older than the baseline. Example: with a stored 1000, a stamp of 1000 returns true and
        // 999 returns false. A null symbol returns true while the map is empty; otherwise
        // ConcurrentHashMap.containsKey throws NullPointerException.
        if (mLastDataTimeMap.isEmpty() || !mLastDataTimeMap.containsKey(symbol)) {
            return true;
        } else if (mLastDataTimeMap.get(symbol) <= datestamp) {
            return true;
        }
        return false;
    }

    @Override
    public void forceSaveAll(boolean allWithRemoved) {
        if (mDataStore != null) {
            mDataStore.forceSaveAllData(allWithRemoved);
        }
    }

    protected boolean isManagerMapEmpty() {
        return mManagerModelMap == null || mManagerModelMap.isEmpty();
    }

    protected boolean isScheduleTaskMapEmpty() {
        return mScheduleTaskMap == null || mScheduleTaskMap.isEmpty();
    }

    /**
     * 配置请求回调
     */
    protected synchronized void configDataCallback() {
        // Rebuilds the index from scratch on each call, so a removed tag's callbacks drop out. It
        // is synchronized on the instance, as is the merge subclass's dispatch, so a rebuild and a
        // dispatch never interleave.
        if (!mMergeCallbackMap.isEmpty()) {
            mMergeCallbackMap.clear();
        }

        for (String key : mManagerModelMap.keySet()) {
            QEngineManagerModel model = mManagerModelMap.get(key);
            // Inverts tag→symbols into symbol→callbacks. Example: tag A {S1,S2} with cb1 and tag B
            // {S2} with cb2 give S1:[cb1] and S2:[cb1,cb2].
            for (String symbol : model.symbolList) {
                List<QEngineDataCallback> callbacks = mMergeCallbackMap.get(symbol);
                if (callbacks == null) {
                    callbacks = new ArrayList<QEngineDataCallback>();
                }
                // contains uses equals, so a callback registered under several tags appears only
                // once per symbol.
                if (!callbacks.contains(model.callback)) {
                    callbacks.add(model.callback);
                    mMergeCallbackMap.put(symbol, callbacks);
                }
            }
        }
    }

    protected abstract String[] getErrorCodeAndDesc(U result);

    /**
     * 是否支持定时刷新
     */
    protected abstract boolean isSupportRPCLoop();

    /**
     * 单次刷新逻辑
     */
    protected abstract void requestDataForOnce(List<String> symbolList, QEngineSingleStrategy policy, QEngineDataCallback callback);

    /**
     * 从数据库读取数据
     */
    protected abstract void requestDataFromDataStore(final List<String> symbolList, final String tag,
                                                     final QEngineSingleStrategy policy, final QEngineDataCallback callback);

    /**
     * 是否支持长连接
     *
     * @return
     */
    protected abstract boolean isSupportSync();

    /**
     * 初始化对应数据类型的datastore
     *
     * @param platform
     * @param dataStoreType
     */
    public void initDataStore(final int platform, final int dataStoreType) {
        QEngineThreadHelper.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the task, so a store set by an earlier call is kept
                // and not replaced.
                if (mDataStore == null) {
                    mDataStore = QEngineDataStoreHelper.getQEngineDataStoreWithDataType(platform, dataStoreType);
                }
            }
        });
    }

    @Override
    public void onDataExceptionOnce(final Exception exception, final RpcTask rpcTask, final QEngineDataCallback callback, final int refreshType) {
        // A null exception is logged as an empty string but is still passed on unchanged to the
        // callback.
        String exMsg = exception != null ? exception.toString() : "";
        LoggerFactory.getTraceLogger().error(mTag, "onDataExceptionOnce=" + exMsg);
        if (callback != null) {
            callback.onException(mDataType, exception, refreshType);
        }
    }

    /**
     * Once逻辑：返回业务fail的时候，给业务回调
     *
     * @param callback
     * @param errorCode
     * @param errorMsg
     * @param requestType
     */
    @Override
    public void onDataFailOnce(final QEngineDataCallback callback, String errorCode, String errorMsg, int requestType) {
        // With no callback the failure is only logged and then dropped.
        if (callback == null) {
            LoggerFactory.getTraceLogger().error(mTag, "onDataFailOnce.callback=null");
            return;
        }
        LoggerFactory.getTraceLogger().error(mTag, "onDataFailOnce.errorCode=" + errorCode + ", errorDesc=" + errorMsg);
        callback.onFail(mDataType, errorCode, errorMsg, requestType);
    }

    /**
     * 注册，同一个manager，存在多个订阅，以tag区分
     *
     * @param symbolList
     * @param tag        存在多个（A基金相关，B基金相关，C指数相关）
     * @param policy
     * @param callback
     */
    @Override
    public void register(final List<String> symbolList, final String tag, final QEngineSingleStrategy policy,
                         final QEngineDataCallback callback) {
        // A null or empty symbol list is ignored before anything is logged or requested.
        if (symbolList == null || symbolList.size() == 0) {
            return;
        }
        LoggerFactory.getTraceLogger().info(REGISTER_LOG_TAG, "#register# tag: " + tag + ", dataType: " + policy.getDataType()
                + ", symbols: " + symbolList.toString());

        // Bit 1 of the refresh type asks for a local-store read. This check is separate from the
        // branch below, so one registration can both read the store and start a network refresh.
        if ((policy.getRefreshType() & 1) != 0) {
            QEngineThreadHelper.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    requestDataFromDataStore(symbolList, tag, policy, callback);
                }
            });
            QEngineLogger.logBehave("RPC_LOCALCACHE_RIGISTER", QEngineLogger.getDataTypeStr(policy.getDataType()), tag);
        }
        if (QEngineConstants.isRefreshTypeIsSync(policy, mDataType) && (isSupportRPCLoop() || isSupportSync())) {
            //开启异步定时刷新
            QEngineLogger.logBehave("RPC_LOOP_RIGISTER", QEngineLogger.getDataTypeStr(policy.getDataType()), tag);
            if (isSupportRPCLoop()) {
                requestDataInRealTime(symbolList, tag, policy, callback);
            }
            if (isSupportSync()) {
                registerDataWithSync(symbolList, tag);
            }
            addManagerModel(symbolList, tag, policy, callback);
            configDataCallback();

            // A one-shot request still runs when the global RPC update switch is off or the
            // manager only uses sync. This way the caller gets data before any push arrives.
            if (!QEngineRPCSwitch.getInstance().getRPCUpdateSwitch() || !isSupportRPCLoop()) {
                //定时刷新未开启时，单次请求一次
                requestDataForOnce(symbolList, policy, callback);
            }
        } else {
            //单次刷新
            requestDataForOnce(symbolList, policy, callback);
            QEngineLogger.logBehave("RPC_ONCE_RIGISTER", QEngineLogger.getDataTypeStr(policy.getDataType()), tag);
        }
    }

    /**
     * 长连接订阅
     *
     * @param symbolList
     * @param tag
     */
    protected void registerDataWithSync(final List<String> symbolList, final String tag) {
        // Sync registration needs both the global sync switch and support from the manager; this
        // manager is passed in to receive the pushed data.
        if (QEngineConfigUtil.isSyncSwitchOpen() && isSupportSync()) {
            QEngineSyncHelper.getInstance().register(symbolList, tag, mDataType, this);
            QEngineLogger.logBehave("SYNC_RIGISTER", QEngineLogger.getDataTypeStr(mDataType), tag);
        }
    }

    /**
     * 注销订阅，基类仅记录日志
     *
     * @param tag
     */
    @Override
    public void unRegister(String tag) {
        // Only logs here; removing the tag's state is left to overriding methods such as the merge
        // manager's.
        LoggerFactory.getTraceLogger().info(REGISTER_LOG_TAG, "#unregister# tag: " + tag);
    }

    /**
     * 注销所有订阅
     */
    @Override
    public void unRegisterAll() {
        // Subscriptions are dropped first, then every scheduled task is removed.
        clearRegisterMap();
        clearScheduleTaskMap();
    }
}
