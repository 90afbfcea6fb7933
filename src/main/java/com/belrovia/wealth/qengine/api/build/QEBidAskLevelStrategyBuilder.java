package com.belrovia.wealth.qengine.api.build;

/**
 * Builds the strategy of a stock's bid/ask levels (data type 8): read the local cache and ask the
 * server (refresh type 3), formatted, kept refreshing while registered.
 */
public class QEBidAskLevelStrategyBuilder extends QEBaseStrategyBuilder {

    @Override
    protected QEBaseStrategyBuilder createDefaultInfo() {
        strategy.setDataType(8);
        strategy.setRefreshType(3);
        strategy.setFormat(true);
        strategy.setEnduringType(8);
        return this;
    }
}
