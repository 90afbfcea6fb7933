package com.belrovia.wealth.qengine.core.datastore;

/**
 * What a quotation engine store is asked for: the symbol, and for lists (ticks) the number of
 * rows and the date they end at.
 */
public class QEngineQueryCondition {
    public String mSymbol;
    public int limit;
    public Long date;
}
