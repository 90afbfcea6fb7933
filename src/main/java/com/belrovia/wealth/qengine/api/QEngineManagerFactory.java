/*
 * Creates and caches one data manager per single-bit data type, so repeated lookups for the same
 * type return the same instance along with its subscriptions. A lookup first checks the map, and
 * only on a miss builds a manager through the type switch and stores the result. unRegisterAll
 * walks every cached manager and cancels its subscriptions, but leaves the managers in the map for
 * later reuse.
 */
package com.belrovia.wealth.qengine.api;

import com.belrovia.wealth.qengine.logic.manager.QEngineBidAskLevelManager;
import com.belrovia.wealth.qengine.logic.manager.QEngineQuotationManager;
import com.belrovia.wealth.qengine.logic.manager.QEngineSecuInfoManager;
import com.belrovia.wealth.qengine.logic.manager.QEngineSnapshotExtManager;
import com.belrovia.wealth.qengine.logic.manager.QEngineTicksManager;
import com.belrovia.wealth.qengine.logic.manager.QEngineTrendManager;
import com.belrovia.wealth.qengine.logic.manager.base.QEngineBaseManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manager的工厂类，负责Manger的注册管理以及回收
 *
 */
public class QEngineManagerFactory {

    /**
     * Platform code handed to every manager constructor; it is set to 1 and never changed here.
     */
    private int mPlatform;

    /**
     * Keyed by the single-bit data type. An unsupported type is stored with a null value, so each
     * later lookup for it misses again and still returns null.
     */
    private Map<Integer, QEngineBaseManager> mManagerMap;

    public QEngineManagerFactory() {
        mPlatform = 1;
        mManagerMap = new HashMap<Integer, QEngineBaseManager>();
    }

    /**
     * Expects exactly one bit: 2, 4, 8, 128, 256 and 1024 each build their own manager. A combined
     * mask such as 6 matches no case and yields null.
     */
    private QEngineBaseManager getQEngineManagerByDataType(int dataType) {
        QEngineBaseManager qEngineBaseManager = null;
        switch (dataType) {
            case 8:
                qEngineBaseManager = new QEngineBidAskLevelManager(mPlatform);
                break;
            case 4:
                qEngineBaseManager = new QEngineQuotationManager(mPlatform);
                break;
            case 2:
                qEngineBaseManager = new QEngineSnapshotExtManager(mPlatform);
                break;
            case 128:
                qEngineBaseManager = new QEngineTrendManager(mPlatform);
                break;
            case 1024:
                qEngineBaseManager = new QEngineSecuInfoManager(mPlatform);
                break;
            case 256:
                qEngineBaseManager = new QEngineTicksManager(mPlatform);
                break;
            default:// 不支持的类型返回null
                break;
        }
        return qEngineBaseManager;
    }

    /**
     * 根据datatype返回manager
     * @param dataType
     * @return
     */
    public QEngineBaseManager getQEngineManager(int dataType) {
        QEngineBaseManager qEngineBaseManager = null;
        if (mManagerMap.get(dataType) != null) {
            qEngineBaseManager = mManagerMap.get(dataType);
        } else {
            qEngineBaseManager = getQEngineManagerByDataType(dataType);
            mManagerMap.put(dataType, qEngineBaseManager);
        }
        return qEngineBaseManager;
    }

    /**
     * 回收所有的manager资源，负责取消所有订阅关系
     */
    public void unRegisterAll() {
        Set<Integer> mKeys = mManagerMap.keySet();
        for (Integer key : mKeys) {
            QEngineBaseManager qEngineBaseManager = mManagerMap.get(key);
            if (qEngineBaseManager != null) {
                qEngineBaseManager.unRegisterAll();
            }
        }
    }
}
