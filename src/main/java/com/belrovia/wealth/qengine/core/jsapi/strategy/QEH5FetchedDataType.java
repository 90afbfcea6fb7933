package com.belrovia.wealth.qengine.core.jsapi.strategy;

/**
 * H5 data fetching type constant, corresponding to the native QEngineFetchedDataType
 *
 */
public class QEH5FetchedDataType {
    /**
     * These strings are the switch keys in both converters. Renaming one breaks its mapping to the
     * native flag.
     */
    public final static String QUOTATION = "quotation";
    public final static String TREND = "trend";
    public final static String TICKS = "ticks";
    public final static String BID_ASK = "bidAsk";
    public final static String INFO = "info";
    public final static String INDICATOR = "indicator";
}
