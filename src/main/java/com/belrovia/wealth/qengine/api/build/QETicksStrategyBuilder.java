package com.belrovia.wealth.qengine.api.build;

/**
 * Builds the strategy of a stock's ticks (data type 256), a page of 20 at a time: read the local
 * cache and ask the server (refresh type 3), formatted, kept refreshing while registered; callers
 * change the refresh type and end date to load the next page.
 */
public class QETicksStrategyBuilder extends QEBaseListStrategyBuilder {

    /** Ticks in one page. */
    public static final int PAGE_SIZE = 20;

    @Override
    protected QEBaseListStrategyBuilder createDefaultInfo() {
        listStrategy.setDataType(256);
        listStrategy.setRefreshType(3);
        listStrategy.setFormat(true);
        listStrategy.setEnduringType(256);
        listStrategy.setLimit(PAGE_SIZE);
        return this;
    }
}
