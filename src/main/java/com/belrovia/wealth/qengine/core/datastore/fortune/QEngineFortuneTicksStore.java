/*
 * Ticks store that extends QEngineBaseTicksDataStore and implements the store interface for TickPB
 * input, keeping no data: saves return 0, symbol and symbol-plus-date queries return null,
 * deleteDealItemsByDate returns false, and clearing, force-saving and per-symbol deletion do
 * nothing.
 */
package com.belrovia.wealth.qengine.core.datastore.fortune;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.belrovia.wealth.qengine.core.datastore.QEngineBaseTicksDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;

import java.util.List;
import java.util.Map;

/**
 * 分时数据的存储
 */
public class QEngineFortuneTicksStore extends QEngineBaseTicksDataStore
        implements QEngineIDataStore<TickPB, QEngineTicksResultModel> {

    public void onDestory() {
    }

    @Override
    public int saveData(TickPB data) {
        return 0;
    }

    @Override
    public int saveDataList(List<TickPB> entities) {
        // A null or empty list returns -2.
        if (entities == null || entities.isEmpty()) {
            return -2;
        }
        for (int i = 0; i < entities.size(); i++) {
            // The first element for which saveData returns 0 ends the loop with 0; the method
            // reaches 1 only if no element saves as 0.
            if (saveData(entities.get(i)) == 0) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public QEngineTicksResultModel queryDataBySymbol(QEngineQueryCondition condition) {
        return null;
    }

    @Override
    public QEngineTicksResultModel queryDataBySymbolAndDate(QEngineQueryCondition condition) {
        return null;
    }


    @Override
    public Map<String, QEngineTicksResultModel> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }


    @Override
    public void clearAllData() {
    }


    @Override
    public void forceSaveAllData(boolean async) {
    }

    @Override
    public void deleteAllDataBySymbol(String symbol) {
    }

    /**
     * Reports false for every symbol and date, with no rows examined.
     */
    @Override
    public boolean deleteDealItemsByDate(String symbol, long date) {
        return false;
    }

}
