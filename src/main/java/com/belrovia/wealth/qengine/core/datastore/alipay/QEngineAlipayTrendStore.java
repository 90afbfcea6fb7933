/*
 * Persists intraday trend data received over RPC into a local table, and exposes batch reads and
 * symbol-level deletes over it. Every operation goes through one APQStockTrendImpl held in the dao
 * field, which the constructor builds. If that throws, saveData and clearAllData rebuild it on
 * demand, whereas queryBatchModel, clearDataBySymbol and deleteLastPoint cast the field directly
 * and so need it already built. saveDataList, queryDataBySymbol and queryDataBySymbolList return
 * fixed values without touching the database. forceSaveAllData does nothing, since there is no
 * in-memory cache to flush.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import com.alipay.finscbff.stock.mgetTrends.StockTrendMgetResponsePB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockTrendImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockTrendItem;
import com.belrovia.wealth.qengine.logic.model.QEngineRCBaseModel;
import com.belrovia.wealth.qengine.logic.model.convert.TrendConverter;

import java.util.List;
import java.util.Map;

/**
 * Description :分时数据的存储
 */
public class QEngineAlipayTrendStore implements QEngineIDataStore<StockTrendMgetResponsePB, QEngineRCBaseModel<APQStockTrendItem>> {

    private static final String TAG = "QEngineAlipayTrendStore";

    /**
     * Stays null only when building APQStockTrendImpl threw, both in the constructor and in every
     * later createDao attempt.
     */
    private APQStockDataBaseDao<APQStockTrendItem> dao;

    public QEngineAlipayTrendStore() {
        try {
            dao = new APQStockTrendImpl();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "construct fail", e);
        }
    }

    /**
     * Stores the new DAO in the field as well as returning it, so callers that ignore the result
     * still see it; on failure the field keeps its old value and null is returned.
     */
    private APQStockDataBaseDao<APQStockTrendItem> createDao() {
        try {
            dao = new APQStockTrendImpl();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "createDao", e);
            return null;
        }
        return dao;
    }
    
    @Override
    public int saveData(StockTrendMgetResponsePB rpcData) {
        // Retries DAO construction here, so a save after a failed constructor can still succeed.
        if (this.dao == null) {
            this.dao = createDao();
        }
        // Returns -2 when the converter yields no rows or no DAO could be built, and nothing is
        // written. 0 only means the rows were handed to the DAO.
        List<APQStockTrendItem> dbTrendList = TrendConverter.fromRpcToDbList(rpcData);
        if (dbTrendList.isEmpty() || this.dao == null) {
            return -2;
        }
        this.dao.createOrUpdate(dbTrendList);
        return 0;
    }

    @Override
    @Deprecated
    public int saveDataList(List<StockTrendMgetResponsePB> rpcDataList) {
        return 0;
    }

    @Override
    public QEngineRCBaseModel<APQStockTrendItem> queryDataBySymbol(QEngineQueryCondition condition) {
        return null;
    }

    @Override
    public Map<String, QEngineRCBaseModel<APQStockTrendItem>> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }

    /**
     * Passes the symbol list, istotal flag and timestamp through unchanged to the trend
     * implementation's queryModel.
     */
    public Map<String, QEngineRCBaseModel<APQStockTrendItem>> queryBatchModel(List<String> symbolList, boolean istotal, Long timestamp) {
      return ((APQStockTrendImpl) dao).queryModel(symbolList, istotal, timestamp);
    }

    public void clearDataBySymbol(List<String> symbolList) {
        LoggerFactory.getTraceLogger().info("TrendManager", "清空数据库: "+ (symbolList == null? "null":symbolList.toString()));
        ((APQStockTrendImpl)dao).clearDataBySymbol(symbolList);
    }

    @Override
    public void clearAllData() {
        // Relies on createDao writing the field; its return value is not used.
        if (dao == null) {
            createDao();
        }
        if (dao != null) dao.clearAllData();
    }

    /**
     * The clearAfterSave flag is ignored because nothing is held in memory.
     */
    @Override
    public void forceSaveAllData(boolean clearAfterSave) {
        //无缓存架构
    }

    /**
     * 删除最后一个点
     */
    public void deleteLastPoint(List<String> symbolList) {
        ((APQStockTrendImpl)dao).deleteLastPoint(symbolList);
    }
}
