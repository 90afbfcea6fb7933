/*
 * Satisfies the data-store interface for bid/ask level data without holding any: saves report 0
 * and keep nothing, queries give null, and the clear, force-save and lifecycle methods have empty
 * bodies.
 */
package com.belrovia.wealth.qengine.core.datastore.fortune;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.logic.model.QEngineBidAskLevelModel;

import java.util.List;
import java.util.Map;

public class QEngineFortuneBidAskLevelStore implements QEngineIDataStore<BidAskLevelPB, QEngineBidAskLevelModel> {

    public QEngineFortuneBidAskLevelStore() {
        init();
    }

    private void init() {
    }

    public void onDestory() {
    }

    @Override
    public int saveData(BidAskLevelPB data) {
        return 0;
    }

    @Override
    public int saveDataList(List<BidAskLevelPB> entities) {
        // The list is neither checked nor iterated, so null, empty and non-empty lists all get 0.
        return 0;
    }

    @Override
    public QEngineBidAskLevelModel queryDataBySymbol(QEngineQueryCondition condition) {
        // Callers receive null for any condition and must cope with a missing model.
        return null;
    }

    @Override
    public Map<String, QEngineBidAskLevelModel> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }


    @Override
    public void clearAllData() {
    }

    @Override
    public void forceSaveAllData(boolean async) {
    }


}
