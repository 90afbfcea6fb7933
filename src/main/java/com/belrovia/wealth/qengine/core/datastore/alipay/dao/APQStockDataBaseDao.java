package com.belrovia.wealth.qengine.core.datastore.alipay.dao;

import java.util.List;

/**
 * The local quotation cache's access to one table: rows are saved (created or replaced) in a
 * batch, read back by symbol, and the table is emptied when the cache is cleared.
 */
public interface APQStockDataBaseDao<T> {

    void createOrUpdate(List<T> items);

    T query(String symbol);

    List<T> queryList(List<String> symbols);

    void clearAllData();
}
