package com.belrovia.wealth.qengine.core.datastore;

import java.util.List;
import java.util.Map;

/**
 * A quotation engine store of one data type: it saves the RPC's items (D) and answers the
 * engine's models (M) by symbol.
 */
public interface QEngineIDataStore<D, M> {

    int saveData(D data);

    int saveDataList(List<D> dataList);

    M queryDataBySymbol(QEngineQueryCondition condition);

    Map<String, M> queryDataBySymbolList(List<String> symbolList);

    void clearAllData();

    void forceSaveAllData(boolean async);
}
