package com.belrovia.wealth.qengine.core.jsapi.strategy;

/**
 * H5 data fetching method constant, corresponding to the native QEngineFetchedMethod
 *
 */
public class QEH5FetchedMethod {
    /**
     * Read local cached data.
     */
    public final static String LOCAL_CACHE = "local_cache";
    /**
     * Request to refresh the data.
     */
    public final static String REFRESH = "refresh";
    /**
     * Request to load data incrementally.
     */
    public final static String INCREMENT = "increment";
    /**
     * Request to load the previous page of data.
     */
    public final static String PAGE_PRE = "page_pre";
    /**
     * Request to load the next page of data.
     */
    public final static String PAGE_NEXT = "page_next";
}
