/*
 * Bridges the quotation data stores and the local preferences cache. It wipes all tables together
 * with the saved per-symbol last tick dates, and it deletes or queries ticks for a symbol. It also
 * records the newest tick date of a result and turns an indicator response into snapshot rows that
 * the store saves in one batch.
 */
package com.belrovia.wealth.qengine.core.utils;

import com.alibaba.fastjson.JSON;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuIndicatorPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.SecuIndicatorInfoResultPB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.belrovia.wealth.qengine.api.strategy.QEngineListStrategy;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.core.datastore.alipay.QEngineAlipayTicksStore;
import com.belrovia.wealth.qengine.core.datastore.alipay.helper.APQEDatabaseHelper;
import com.belrovia.wealth.qengine.logic.model.QEngineSnapshotExtResultModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTickModel;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QEngineDataBaseUtil {

    /**
     * Clears the preferences file that holds each symbol's last tick date, then every database
     * table. The settings listener in QEngineRPCSwitch calls this when the server's cache version
     * rises above the stored one.
     */
    public static void cleanAllDataBase(){
        QEngineLocalCacheUtil.clearSPData(QEngineLocalCacheUtil.QENGINE_TICK_LAST_DATE);
        APQEDatabaseHelper.getInstance(AlipayApplication.getInstance().getApplicationContext()).clearAllTable();
    }

    /**
     * Returns false only for a null store. Otherwise the store must be the ticks-store
     * implementation, since any other type throws ClassCastException; the store's delete result is
     * passed straight back.
     */
    public static boolean deleteTicksByDateForEveryDB(QEngineIDataStore qeIDataStore, String symbol, long date){
        if(qeIDataStore == null){
            return false;
        }
        return ((QEngineAlipayTicksStore)qeIDataStore).deleteDealItemsByDate(symbol, date);
    }

    /**
     * Asks the store for at most the strategy's limit of rows for the symbol and casts the result
     * to the ticks result type. Neither the strategy nor the store is null-checked.
     */
    public static QEngineTicksResultModel queryTicksModelResult(String symbol, QEngineListStrategy mListStrategy, QEngineIDataStore qeIDataStore){
        QEngineQueryCondition mQEQueryCondition = new QEngineQueryCondition();
        mQEQueryCondition.mSymbol = symbol;
        mQEQueryCondition.limit = mListStrategy.getLimit();
        return (QEngineTicksResultModel)qeIDataStore.queryDataBySymbol(mQEQueryCondition);
    }

    public static void saveLastDataTime(long lastDate, QEngineTicksResultModel model){
        // The caller's list is sorted in place. The newest date is saved when it is at least
        // lastDate, as a long under the symbol key in the last-date preferences file. With
        // lastDate 100, a newest tick at 120 or 100 is saved, while one at 90 is only logged.
        if(model != null && model.modelList != null && !model.modelList.isEmpty()){
            // Index 0 is read as the latest tick, so the models' natural order must put the newest
            // date first.
            Collections.sort(model.modelList);
            //get the latest date，save the value
            QEngineTickModel latestModel = model.modelList.get(0);
            if(latestModel != null){
                long latestDate = 0l;
                if(lastDate <= latestModel.date){
                    latestDate = latestModel.date;
                    QEngineLocalCacheUtil.saveSPData(QEngineLocalCacheUtil.QENGINE_TICK_LAST_DATE,
                            latestModel.symbol, latestDate);
                    LoggerFactory.getTraceLogger().info("qengine_ticks", "存储最新的date："+latestDate);
                }else{
                    LoggerFactory.getTraceLogger().info("qengine_ticks", "最新时间匹配规则不符");
                }
            }
        }
    }

    public static void saveSecuIndicatorDataList(QEngineIDataStore qeIDataStore, SecuIndicatorInfoResultPB secuIndicatorInfoResultPB){
        if(qeIDataStore == null || secuIndicatorInfoResultPB == null ||
                secuIndicatorInfoResultPB.value == null){
            return;
        }
        List<QEngineSnapshotExtResultModel> snapshotExtResultModelLists = new ArrayList<QEngineSnapshotExtResultModel>();
        // Every row gets the response-level timeStamp, not a per-indicator one, and the indicator
        // values are stored as one JSON string. An empty value list still reaches saveDataList, as
        // an empty list.
        for(SecuIndicatorPB secuIndicatorPB : secuIndicatorInfoResultPB.value) {
            QEngineSnapshotExtResultModel model = new QEngineSnapshotExtResultModel();
            model.symbol = secuIndicatorPB.symbol;
            model.timeStamp = secuIndicatorInfoResultPB.timeStamp;
            String jsonValue = JSON.toJSONString(secuIndicatorPB.values);
            model.jsonData = jsonValue;
            snapshotExtResultModelLists.add(model);
        }
        qeIDataStore.saveDataList(snapshotExtResultModelLists);
    }
}
