package com.belrovia.wealth.qengine.core.datastore;

import com.belrovia.wealth.qengine.logic.model.QEngineTicksResultModel;

/**
 * Base of the tick stores: besides the common store calls, ticks are read a page at a time before
 * a date, and dropped per symbol or per symbol and date.
 */
public abstract class QEngineBaseTicksDataStore {

    /** The ticks of condition.mSymbol before condition.date, at most condition.limit of them. */
    public abstract QEngineTicksResultModel queryDataBySymbolAndDate(QEngineQueryCondition condition);

    public abstract void deleteAllDataBySymbol(String symbol);

    /** Whether the ticks of symbol at date were deleted. */
    public abstract boolean deleteDealItemsByDate(String symbol, long date);
}
