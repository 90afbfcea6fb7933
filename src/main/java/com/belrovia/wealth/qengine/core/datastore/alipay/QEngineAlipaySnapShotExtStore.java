/*
 * Persists per-symbol indicator snapshots: each QEngineSnapshotExtResultModel is copied into an
 * APQStockSnapshotExt row holding a symbol, a timestamp and a JSON payload, then written through a
 * DAO. Rows read back by symbol are wrapped in QEngineSecuIndicatorModel objects. The DAO is built
 * in the constructor and, if that failed, rebuilt by createDao at the start of each public method.
 * Writes batch rows into createOrUpdate, reads go through query or queryList, and forceSaveAllData
 * does nothing.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockSnapshotExtImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshotExt;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSnapshotExtResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储层指标信息
 */
public class QEngineAlipaySnapShotExtStore implements QEngineIDataStore<QEngineSnapshotExtResultModel, QEngineSecuIndicatorModel> {

    private static final String TAG = "QEngineAlipaySnapShotExtStore";
    /**
     * Is null when construction failed; it is reset through createDao.
     */
    private APQStockDataBaseDao<APQStockSnapshotExt> dao;

    public QEngineAlipaySnapShotExtStore() {
        try {
            dao = new APQStockSnapshotExtImpl();
        }catch(Throwable e){
            LogCatLog.e(TAG, "QEngineAlipaySnapShotExtStore", e);
        }
    }

    /**
     * Returns null for a null or empty map and skips null rows, so an empty batch result becomes
     * null.
     */
    private Map<String,QEngineSecuIndicatorModel> convertToQengineModelFromDatabaseModel(Map<String,APQStockSnapshotExt> baseSnapshotExtMap){
        if(baseSnapshotExtMap == null || baseSnapshotExtMap.isEmpty()){
            return null;
        }
        Map<String,QEngineSecuIndicatorModel> map = new HashMap<>();
        for (String id : baseSnapshotExtMap.keySet()) {
            APQStockSnapshotExt baseIndicatorSnapshot = baseSnapshotExtMap.get(id);
            if(baseIndicatorSnapshot != null){
                map.put(id, new QEngineSecuIndicatorModel(baseIndicatorSnapshot));
            }
        }
        return map;
    }

    /**
     * Copies exactly three fields and always returns a new row, so it never yields null. A null
     * argument throws NullPointerException here.
     */
    private APQStockSnapshotExt convertToSnapShotExtFromResult(QEngineSnapshotExtResultModel snapshotExtResultModel){
        APQStockSnapshotExt snapshotExt = new APQStockSnapshotExt();
        snapshotExt.symbol = snapshotExtResultModel.symbol;
        snapshotExt.timeStamp = snapshotExtResultModel.timeStamp;
        snapshotExt.jsonData = snapshotExtResultModel.jsonData;
        return snapshotExt;
    }

    /**
     * Sets the field and returns it, or logs and returns null; callers write the result back into
     * dao.
     */
    private APQStockDataBaseDao createDao() {
        APQStockDataBaseDao dao = null;
        try {
            this.dao = new APQStockSnapshotExtImpl();
            dao = this.dao;
        }catch(Throwable e){
            LogCatLog.e(TAG, "createDao", e);
        }
        return dao;
    }

    @Override
    public void clearAllData() {
        if(dao == null){
            dao = createDao();
        }
        if(dao != null){
            dao.clearAllData();
        }
    }

    @Override
    public void forceSaveAllData(boolean isSuccess) {
    }

    /**
     * A still-null DAO or any Throwable is logged and returns null, the same value as a miss.
     */
    public APQStockSnapshotExt query(String id){
        APQStockSnapshotExt result = null;
        try {
            if(dao == null){
                dao = createDao();
            }
            result = dao.query(id);
        }catch(Throwable e){
            LogCatLog.e(TAG, "query", e);
        }
        return result;
    }

    /**
     * Returns null for a null condition or symbol, a missing row, or any Throwable.
     */
    @Override
    public QEngineSecuIndicatorModel queryDataBySymbol(QEngineQueryCondition condition) {
        try {
            if (condition == null || condition.mSymbol == null) {
                return null;
            }
            if(dao == null){
                dao = createDao();
            }
            APQStockSnapshotExt stockSecuInfo = dao.query(condition.mSymbol);
            if(stockSecuInfo != null){
                return new QEngineSecuIndicatorModel(stockSecuInfo);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    @Override
    public Map<String, QEngineSecuIndicatorModel> queryDataBySymbolList(List<String> stockIdLists) {
        if (stockIdLists != null && !stockIdLists.isEmpty()) {
            if(dao == null){
                dao = createDao();
            }
            Map<String,APQStockSnapshotExt> dbResultMap = new HashMap<>();
            List<APQStockSnapshotExt> baseSnapshotExtList;
            try {
                baseSnapshotExtList = dao.queryList(stockIdLists);
                if(!baseSnapshotExtList.isEmpty()){
                    for (APQStockSnapshotExt dbBaseStockSecuInfo : baseSnapshotExtList) {
                        dbResultMap.put(dbBaseStockSecuInfo.symbol,dbBaseStockSecuInfo);
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, "从数据库获取批量数据:" + dbResultMap);
                }
            } catch (Exception e){
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
            return convertToQengineModelFromDatabaseModel(dbResultMap);
        }
        return null;
    }

    @Override
    public int saveData(QEngineSnapshotExtResultModel type) {
        if(dao == null){
            dao = createDao();
        }
        APQStockSnapshotExt snapshotExt = convertToSnapShotExtFromResult(type);
        if(snapshotExt != null){
            List<APQStockSnapshotExt> newSnapshotExtList = new ArrayList<>();
            newSnapshotExtList.add(snapshotExt);
            dao.createOrUpdate(newSnapshotExtList);
            return 1;
        }
        return 0;
    }

    @Override
    public int saveDataList(List<QEngineSnapshotExtResultModel> type) {
        if(type == null || type.size() == 0){
            return -1;
        }
        if(dao == null){
            dao = createDao();
        }
        try {
            List<APQStockSnapshotExt> dbSnapshotExtList = new ArrayList<>();
            for (QEngineSnapshotExtResultModel snapshotExtResultModel : type) {
                APQStockSnapshotExt snapshotExt = convertToSnapShotExtFromResult(snapshotExtResultModel);
                dbSnapshotExtList.add(snapshotExt);
            }
            dao.createOrUpdate(dbSnapshotExtList);
        }catch(Throwable e){
            LogCatLog.e(TAG, "createOrUpdate", e);
        }
        return 0;
    }
}
