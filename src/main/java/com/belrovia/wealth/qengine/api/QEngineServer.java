/*
 * Process-wide entry point that splits a caller's bitmask of data types into single bits and hands
 * each bit's request to the manager the factory returns for it. Register, unregister and
 * force-save all walk the same eleven bits, from 1 up to 1024, so higher bits are ignored and bits
 * with no manager are skipped. For example, a mask of 6 reaches the manager for 2 and then the one
 * for 4. The single factory held here keeps subscriptions shared across all callers.
 */
package com.belrovia.wealth.qengine.api;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.api.strategy.QEngineSingleStrategy;
import com.belrovia.wealth.qengine.core.request.helper.QEngineSyncHelper;
import com.belrovia.wealth.qengine.core.request.listener.QEngineDataCallback;
import com.belrovia.wealth.qengine.logic.config.QEngineRPCSwitch;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseManager;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * QEngine对外提供的服务封装类，负责注册/取消注册数据。
 * 不同DataType的注册Callback均不能为null。
 */
public class QEngineServer {
    /**
     * volatile makes the fully built instance visible to other threads under the double-checked
     * locking in getInstance.
     */
    private static volatile QEngineServer mQEngineServer = null;
    private QEngineManagerFactory mQEngineManagerFactory = new QEngineManagerFactory();

    private QEngineServer() {
    }

    public static QEngineServer getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check, made
        // under the lock, stops two threads that both saw null from building two servers.
        if (mQEngineServer == null) {
            synchronized (QEngineServer.class) {
                if (mQEngineServer == null) {
                    mQEngineServer = new QEngineServer();
                }
            }
        }
        return mQEngineServer;
    }
    /**
     * 强制保存缓存的所有类型数据
     * @param isRegister
     * @param dataType
     */
    public void forceSaveAllData(boolean isRegister, int dataType) {
        int dataTypeInt = 1;
        // Eleven shifts cover the bits 1 through 1024. Each set bit is saved separately, with
        // isRegister passed straight through to its manager.
        for(int i = 0; i < 11; i++){
            if ((dataType & dataTypeInt) != 0) {
                QEngineBaseManager qEngineBaseManager = mQEngineManagerFactory.getQEngineManager(dataTypeInt);
                if (qEngineBaseManager != null) {
                    // 强制存储当前该数据类型
                    qEngineBaseManager.forceSaveAll(isRegister);
                }
            }
            dataTypeInt = dataTypeInt << 1;
        }
    }

    /**
     * 调用方通过该接口注册需要订阅的数据
     * 尝试根据请求的不同类型的数据，取到不同的Manager，把数据取给Manager
     * @param symbolList
     * @param callbackKey
     * @param strategy
     * @param callback
     */
    public void registerBatchData(List<String> symbolList, String callbackKey, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // A null or empty list, a null strategy or a null callback ends the call with nothing
        // registered; callbackKey is not checked and may be null.
        if (symbolList == null || symbolList.isEmpty() || null == strategy || null == callback) {
            return;
        }
        QEngineRPCSwitch.getInstance().getRPCUpdateTime();
        LoggerFactory.getTraceLogger().info("QEngineServer_regist:", "注册数据:symbolList:" + symbolList.toString() + ",tag:" + callbackKey + ",dataType:" + strategy.getDataType());
        //把数据交给订阅的Manager类进行数据请求
        int dataTypeInt = 1;
        for(int i = 0; i < 11; i++){
            if ((strategy.getDataType() & dataTypeInt) != 0) {
                QEngineBaseManager qEngineBaseManager = mQEngineManagerFactory.getQEngineManager(dataTypeInt);
                if (qEngineBaseManager != null) {
                    // Every matched manager receives the same list, key, strategy and callback, so
                    // one strategy can subscribe several data types at once.
                    qEngineBaseManager.register(symbolList, callbackKey, strategy, callback);
                    LoggerFactory.getTraceLogger().info("QEngineServer", "registerBatchData:::" + dataTypeInt + ",symbolList:" + symbolList.toString());
                }
            }
            dataTypeInt = dataTypeInt << 1;
        }
    }

    /**
     * 调用方通过该接口注册需要订阅的数据，单个code请求时
     * @param symbol
     * @param callbackKey
     * @param strategy
     * @param callback
     */
    public void registerData(String symbol, String callbackKey, QEngineSingleStrategy strategy, QEngineDataCallback callback) {
        // TextUtils.isEmpty rejects both a null and an empty symbol before it is wrapped in a
        // one-element list.
        if (TextUtils.isEmpty(symbol) || null == strategy || null == callback) {
            return;
        }
        List<String> symbolList = new ArrayList<String>();
        symbolList.add(symbol);
        registerBatchData(symbolList, callbackKey, strategy, callback);
    }

    /**
     * 调用方调用该接口取消注册整个数据需求
     */
    public void unRegisterAll() {
        LoggerFactory.getTraceLogger().info("UNREGISTER_ALL", "UNREGISTER_ALL");
        // Managers are released first, then the sync helper drops all of its registrations.
        mQEngineManagerFactory.unRegisterAll();
        QEngineSyncHelper.getInstance().unRegisterAll();
    }

    /**
     * 调用方通过该接口取消注册对应数据需求
     * @param tag
     * @param dataType
     */
    public void unRegisterBatchData(String tag, int dataType) {
        LoggerFactory.getTraceLogger().info("QEngineServer_regist:", "取消注册:tag:" + tag + ",dataType:" + dataType);
        int dataTypeInt = 1;
        for(int i = 0; i < 11; i++){
            if ((dataType & dataTypeInt) != 0) {
                QEngineBaseManager qEngineBaseManager = mQEngineManagerFactory.getQEngineManager(dataTypeInt);
                if (qEngineBaseManager != null) {
                    // 取消注册前强制存储当前全部该数据类型
                    qEngineBaseManager.forceSaveAll(true);
                    qEngineBaseManager.unRegister(tag);
                    QEngineLogger.logBehave("RPC_LOOP_UNRIGISTER", QEngineLogger.getDataTypeStr(dataType), tag);
                }
            }
            dataTypeInt = dataTypeInt << 1;
        }
    }

    /**
     * 调用方通过该接口取消注册某一些数据需求
     * @param tag
     * @param dataType
     */
    public void unRegisterData(String tag, int dataType) {
        unRegisterBatchData(tag, dataType);
    }
}
