package com.belrovia.wealth.stock.search.manager;

import com.alibaba.fastjson.TypeReference;
import com.belrovia.wealth.stock.search.model.StockSearchItem;

import java.util.ArrayList;

/**
 * The JSON type of a user's stored search history, a list of search items; the manager parses its
 * history file with it.
 */
final class HistoryListTypeReference extends TypeReference<ArrayList<StockSearchItem>> {
    final StockSearchHistoryManager manager;

    HistoryListTypeReference(StockSearchHistoryManager manager) {
        this.manager = manager;
    }
}
