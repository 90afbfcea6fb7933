/*
 * Persists security reference info: each SecuInfoPB is converted into an APQStockSecuInfo database
 * row and written through a DAO. Rows read back by symbol are wrapped in QEngineSecuInfoModel
 * objects. The DAO is built in the constructor; if that throws, the field stays null and each
 * public method tries createDao again before using it. The save methods send rows to
 * createOrUpdate as a list, and the read methods go through query or queryList. forceSaveAllData
 * does nothing.
 */
package com.belrovia.wealth.qengine.core.datastore.alipay;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.dao.APQStockDataBaseDao;
import com.belrovia.wealth.qengine.core.datastore.alipay.impl.APQStockSecuInfoImpl;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSecuInfo;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储层产品信息
 */
public class QEngineAlipaySecuInfoStore implements QEngineIDataStore<SecuInfoPB, QEngineSecuInfoModel> {

    private static final String TAG = "QEngineAlipaySecuInfoStore";
    /**
     * Is null when construction failed; the public methods check it and retry through createDao.
     */
    private APQStockDataBaseDao<APQStockSecuInfo> dao;

    /**
     * Any Throwable from creating the DAO is logged and swallowed, leaving dao null for the lazy
     * retry.
     */
    public QEngineAlipaySecuInfoStore() {
        try {
            dao = new APQStockSecuInfoImpl();
        }catch(Throwable e){
            LogCatLog.e(TAG, "QEngineAlipaySecuInfoStore", e);
        }
    }

    /**
     * Returns null for null input. Most text fields go through
     * QEngineConstants.getFormatNumberStringArray: element 0 fills the plain column and element 1
     * fills its format column. The five fields listedFirstDate, exRights, exDividend, date and
     * hand are handled differently: the same value is copied into both columns, and only when it
     * is non-null, so a null leaves both columns at the row's defaults.
     */
    private APQStockSecuInfo convertSecuInfoPBToBaseAFWQStockSecuInfo(SecuInfoPB secuInfo){
        if(secuInfo == null){
            return null;
        }
        APQStockSecuInfo stockSecuInfo = new APQStockSecuInfo();
        String[] symbol = QEngineConstants.getFormatNumberStringArray(secuInfo.symbol);
        stockSecuInfo.symbol = symbol[0];
        stockSecuInfo.formatSymbol = symbol[1];
        String[] market = QEngineConstants.getFormatNumberStringArray(secuInfo.market);
        stockSecuInfo.market = market[0];
        stockSecuInfo.formatMarket = market[1];
        String[] name = QEngineConstants.getFormatNumberStringArray(secuInfo.name);
        stockSecuInfo.name = name[0];
        stockSecuInfo.formatName = name[1];

        String[] enName = QEngineConstants.getFormatNumberStringArray(secuInfo.enName);
        stockSecuInfo.enName = enName[0];
        stockSecuInfo.formatEnName = enName[1];
        String[] type = QEngineConstants.getFormatNumberStringArray(secuInfo.type);
        stockSecuInfo.type = type[0];
        stockSecuInfo.formatType = type[1];

        String[] subType = QEngineConstants.getFormatNumberStringArray(secuInfo.subType);
        stockSecuInfo.subType = subType[0];
        stockSecuInfo.formatSubType = subType[1];
        String[] listedStatus = QEngineConstants.getFormatNumberStringArray(secuInfo.listedStatus);
        stockSecuInfo.listedStatus = listedStatus[0];
        stockSecuInfo.formatListedStatus = listedStatus[1];
        String[] currency = QEngineConstants.getFormatNumberStringArray(secuInfo.currency);
        stockSecuInfo.currency = currency[0];
        stockSecuInfo.formatCurrency = currency[1];
        if(secuInfo.listedFirstDate != null){
            stockSecuInfo.listedFirstDate = secuInfo.listedFirstDate;
            stockSecuInfo.formatListedFirstDate = secuInfo.listedFirstDate;
        }
        if(secuInfo.exRights != null){
            stockSecuInfo.exRights = secuInfo.exRights;
            stockSecuInfo.formatExRights = secuInfo.exRights;
        }
        if(secuInfo.exDividend != null){
            stockSecuInfo.exDividend = secuInfo.exDividend;
            stockSecuInfo.formatExDividend = secuInfo.exDividend;
        }
        if(secuInfo.date != null){
            stockSecuInfo.date = secuInfo.date;
            stockSecuInfo.formatDate = secuInfo.date;
        }
        if(secuInfo.hand != null){
            stockSecuInfo.hand = secuInfo.hand;
            stockSecuInfo.formatHand = secuInfo.hand;
        }
        String[] stockSymbolId = QEngineConstants.getFormatNumberStringArray(secuInfo.stockSymbolId);
        stockSecuInfo.stockSymbolId = stockSymbolId[0];
        stockSecuInfo.formatStockSymbolId = stockSymbolId[1];
        String[] fixedName = QEngineConstants.getFormatNumberStringArray(secuInfo.fixedName);
        stockSecuInfo.fixedName = fixedName[0];
        stockSecuInfo.formatFixedName = fixedName[1];
        String[] fullName = QEngineConstants.getFormatNumberStringArray(secuInfo.fullName);
        stockSecuInfo.fullName = fullName[0];
        stockSecuInfo.formatFullName = fullName[1];
        return stockSecuInfo;
    }

    /**
     * Wraps each non-null row under its original key. It returns null, not an empty map, for null
     * or empty input, so batch lookups that match nothing give null.
     */
    private Map<String,QEngineSecuInfoModel> convertToQEngineModelFromDataBaseModel(Map<String,APQStockSecuInfo> baseStockSecuMap){
        if(baseStockSecuMap == null || baseStockSecuMap.isEmpty()){
            return null;
        }
        Map<String,QEngineSecuInfoModel> map = new HashMap<>();
        for (String id : baseStockSecuMap.keySet()) {
            APQStockSecuInfo baseAFWQStockSecuInfo = baseStockSecuMap.get(id);
            if(baseAFWQStockSecuInfo != null){
                map.put(id,new QEngineSecuInfoModel(baseAFWQStockSecuInfo));
            }
        }
        return map;
    }

    /**
     * Stores the new DAO in the field and also returns it. On failure it logs and returns null,
     * and because callers assign the result back to dao, the field becomes null again.
     */
    private APQStockDataBaseDao createDao() {
        APQStockDataBaseDao dao = null;
        try {
            this.dao = new APQStockSecuInfoImpl();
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

    /**
     * Does nothing; the save methods write straight to the DAO.
     */
    @Override
    public void forceSaveAllData(boolean isSuccess) {
    }

    /**
     * Returns the raw row or null. If the DAO is still null after the retry, the
     * NullPointerException is caught and logged, so a failure and a miss both give null.
     */
    public APQStockSecuInfo query(String id){
        APQStockSecuInfo result = null;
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
     * A null condition, a null mSymbol, a missing row and any Throwable all return null.
     */
    @Override
    public QEngineSecuInfoModel queryDataBySymbol(QEngineQueryCondition condition) {
        try {
            if (condition == null || condition.mSymbol == null) {
                return null;
            }
            if(dao == null){
                dao = createDao();
            }
            APQStockSecuInfo stockSecuInfo = dao.query(condition.mSymbol);
            if(stockSecuInfo != null){
                return new QEngineSecuInfoModel(stockSecuInfo);
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, "query", e);
        }
        return null;
    }

    @Override
    public Map<String, QEngineSecuInfoModel> queryDataBySymbolList(List<String> stockIdLists) {
        List<APQStockSecuInfo> baseStockSecuInfoList;
        if (stockIdLists != null && !stockIdLists.isEmpty()) {
            if(dao == null){
                dao = createDao();
            }
            Map<String,APQStockSecuInfo> dbResultMap = new HashMap<>();
            try {
                baseStockSecuInfoList = dao.queryList(stockIdLists);
                if(!baseStockSecuInfoList.isEmpty()){
                    for (APQStockSecuInfo dbBaseStockSecuInfo : baseStockSecuInfoList) {
                        dbResultMap.put(dbBaseStockSecuInfo.symbol, dbBaseStockSecuInfo);
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, "从数据库获取批量数据:" + baseStockSecuInfoList);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
            return convertToQEngineModelFromDataBaseModel(dbResultMap);
        }
        return null;
    }

    @Override
    public int saveData(SecuInfoPB type) {
        if(dao == null){
            dao = createDao();
        }
        if(dao == null){
            return 0;
        }
        APQStockSecuInfo baseAFWQStockSecuInfo = convertSecuInfoPBToBaseAFWQStockSecuInfo(type);
        if(baseAFWQStockSecuInfo != null){
            List<APQStockSecuInfo> newStockSecuInfo = new ArrayList<>();
            newStockSecuInfo.add(baseAFWQStockSecuInfo);
            dao.createOrUpdate(newStockSecuInfo);
            return 1;
        }
        return 0;
    }

    @Override
    public int saveDataList(List<SecuInfoPB> type) {
        if(type == null || type.size() == 0){
            return -1;
        }
        if(dao == null){
            dao = createDao();
        }
        try {
            List<APQStockSecuInfo> dbSnapshots = new ArrayList<>();
            for (SecuInfoPB snapshot : type) {
                APQStockSecuInfo baseStockSecuInfo = convertSecuInfoPBToBaseAFWQStockSecuInfo(snapshot);
                dbSnapshots.add(baseStockSecuInfo);
            }
            dao.createOrUpdate(dbSnapshots);
        }catch(Throwable e){
            LogCatLog.e(TAG, "createOrUpdate", e);
        }
        return 0;
    }
}
