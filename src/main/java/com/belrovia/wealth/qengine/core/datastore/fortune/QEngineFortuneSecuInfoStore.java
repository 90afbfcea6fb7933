/*
 * Stores nothing for security info data: single saves return 0, queries return null, and the
 * clear, force-save and lifecycle hooks do nothing, while the list save loops over saveData.
 */
package com.belrovia.wealth.qengine.core.datastore.fortune;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuInfoPB;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuInfoModel;

import java.util.List;
import java.util.Map;

public class QEngineFortuneSecuInfoStore implements QEngineIDataStore<SecuInfoPB, QEngineSecuInfoModel> {


    public QEngineFortuneSecuInfoStore() {
        init();
    }

    private void init() {
    }

    public void onDestory() {
    }


    @Override
    public int saveData(SecuInfoPB data) {
        return 0;
    }

    @Override
    public int saveDataList(List<SecuInfoPB> entities) {
        // A null or empty list returns -2 before saveData is ever called.
        if (entities == null || entities.isEmpty()) {
            return -2;
        }
        for (int i = 0; i < entities.size(); i++) {
            // Stops at the first element whose saveData returns 0; with saveData as written, a
            // three-item list returns 0 after one call, and 1 needs every element to save
            // non-zero.
            if (saveData(entities.get(i)) == 0) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public QEngineSecuInfoModel queryDataBySymbol(QEngineQueryCondition condition) {
        return null;
    }


    @Override
    public Map<String, QEngineSecuInfoModel> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }


    @Override
    public void clearAllData() {
    }


    @Override
    public void forceSaveAllData(boolean async) {
    }
}
