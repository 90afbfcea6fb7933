/*
 * Maps a market suffix to a stock subtype number.
 */
package com.belrovia.wealth.stock.portfolio.data;

/**
 * @ClassName StockUtils
 * @Description 工具类
 */
public class StockUtils {

    /**
     * 获取股票的 subType
     *
     * @param stockSuffix
     * @return
     */
    public static int getStockType(String stockSuffix){
        int subType = 256; // 默认值，A股（SZ、SH）也返回此值
        // Matching is exact and case-sensitive: "hk", null or any unknown suffix falls through to
        // the default 256, the same value as SZ and SH.
        if(!"SZ".equals(stockSuffix) && !"SH".equals(stockSuffix)){
            if("HK".equals(stockSuffix)){
                subType = 257; // 港股
            } else if("N".equals(stockSuffix) || "O".equals(stockSuffix) || "A".equals(stockSuffix) || "USI".equals(stockSuffix)){
                subType = 258; // 美股
            }
        }
        return subType;
    }

}
