/*
 * Implements the store interface for snapshot extension results, taking
 * QEngineSnapshotExtResultModel input and typed to answer with QEngineSecuIndicatorModel, but
 * keeps no data: saveData returns 0, queries return null and the maintenance methods are empty.
 */
package com.belrovia.wealth.qengine.core.datastore.fortune;

import com.belrovia.wealth.qengine.core.datastore.QEngineIDataStore;
import com.belrovia.wealth.qengine.core.datastore.QEngineQueryCondition;
import com.belrovia.wealth.qengine.logic.model.QEngineSecuIndicatorModel;
import com.belrovia.wealth.qengine.logic.model.QEngineSnapshotExtResultModel;

import java.util.List;
import java.util.Map;

/**
 * 快照扩展数据的存储
 */
public class QEngineFortuneSnapShotExtStore implements QEngineIDataStore<QEngineSnapshotExtResultModel, QEngineSecuIndicatorModel> {

    public QEngineFortuneSnapShotExtStore() {
        // init has an empty body, so construction sets up nothing.
        this.init();
    }

    private void init() {
    }

    public void onDestory() {
    }


    @Override
    public int saveData(QEngineSnapshotExtResultModel data) {
        return 0;
    }

    @Override
    public int saveDataList(List<QEngineSnapshotExtResultModel> entities) {
        // Null or empty input yields -2.
        if (entities == null || entities.isEmpty()) {
            return -2;
        }
        for (int i = 0; i < entities.size(); i++) {
            // The loop ends at the first 0 from saveData, so a non-empty list gets 0 as soon as
            // its first element is tried; 1 follows only if no call returns 0.
            if (saveData(entities.get(i)) == 0) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public QEngineSecuIndicatorModel queryDataBySymbol(QEngineQueryCondition condition) {
        return null;
    }


    @Override
    public Map<String, QEngineSecuIndicatorModel> queryDataBySymbolList(List<String> symbolList) {
        return null;
    }


    @Override
    public void clearAllData() {
    }


    @Override
    public void forceSaveAllData(boolean async) {
    }
}
