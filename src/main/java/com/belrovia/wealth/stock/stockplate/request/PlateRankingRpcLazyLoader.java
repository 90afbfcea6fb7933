/*
 * Eagerly created singleton that holds two fixed tab card ids and exposes two public int fields,
 * index and delay.
 */
package com.belrovia.wealth.stock.stockplate.request;

import java.util.ArrayList;
import java.util.List;

public class PlateRankingRpcLazyLoader {
    private List<String> tabCards = new ArrayList<>();
    private static PlateRankingRpcLazyLoader instance = new PlateRankingRpcLazyLoader();

    private PlateRankingRpcLazyLoader() {
        tabCards.add("STOCK_MAKRET_RANKING_UP_TAB_CARD");
        tabCards.add("STOCK_MAKRET_RANKING_DOWN_TAB_CARD");
    }

    public static PlateRankingRpcLazyLoader getInstance() {
        return instance;
    }

    /**
     * Public and starts at 0; this class never changes it.
     */
    public int index = 0;
    /** The delay in ms that the market page sets (1000); nothing reads it. */
    public int delay;
}
