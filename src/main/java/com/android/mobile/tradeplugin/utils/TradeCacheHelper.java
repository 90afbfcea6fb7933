package com.android.mobile.tradeplugin.utils;

import com.belrovia.wealth.stock.common.Utils.StockCacheHelper;

/**
 * The trade plugin's reads of the stock pages' cache: the stock detail page keeps the last traded
 * stock code there (STOCK_CODE_CACHE), per user.
 */
public class TradeCacheHelper {

    public static String getString(String key) {
        return StockCacheHelper.getString(key);
    }
}
