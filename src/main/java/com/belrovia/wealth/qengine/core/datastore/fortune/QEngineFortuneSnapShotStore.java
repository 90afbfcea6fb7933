/*
 * No-op store for quotation snapshots: nothing is saved, queries return null, and clear,
 * force-save and onDestory do nothing; only saveDataList has logic, a guard and a loop over
 * saveData.
 */
package com.belrovia.wealth.qengine.core.datastore.fortune;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.QuotationPB;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.logic.model.QEngineQuotationModel;

import java.util.List;
import java.util.Map;

/**
 * 空实现
 */
public class QEngineFortuneSnapShotStore implements QEngineIDataStore<QuotationPB, QEngineQuotationModel> {

    public void onDestory() { }

    @Override
    public int saveData(QuotationPB data) {
        return 0;
    }

    @Override
    public int saveDataList(List<QuotationPB> entities) {
        // Null or empty lists return -2 without touching saveData.
        if (entities == null || entities.isEmpty()) {
            return -2;
        }
        for (int i = 0; i < entities.size(); i++) {
            // Returns 0 on the first element that saveData reports as 0; for a two-item list that
            // is the first item, so the second is never passed in.
            if (saveData(entities.get(i)) == 0) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public QEngineQuotationModel queryDataBySymbol(QEngineQueryCondition condition) {
        return null;
    }

    @Override
    public Map<String, QEngineQuotationModel> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }

    @Override
    public void clearAllData() {
    }

    @Override
    public void forceSaveAllData(boolean async) {
    }

}
