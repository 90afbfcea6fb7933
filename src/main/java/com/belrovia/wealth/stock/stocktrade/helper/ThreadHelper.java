package com.belrovia.wealth.stock.stocktrade.helper;

/**
 * Runs the stock pages' background work (the search history's file reads and writes, marking
 * search results that are in the watch list) on the stock module's background pool.
 */
public final class ThreadHelper {

    private ThreadHelper() {
    }

    public static void runInBackground(Runnable task) {
        com.belrovia.wealth.stock.common.Utils.ThreadHelper.getInstance().execute(task);
    }
}
