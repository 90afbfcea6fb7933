package com.belrovia.wealth.stock.stockdetail.manager;

/**
 * Holds the single TimeSharingCacheManager, created when this class is first loaded through
 * getInstance.
 */
final class TimeSharingCacheHolder {
    static TimeSharingCacheManager instance = new TimeSharingCacheManager((byte) 0);
}
