/*
 * Supplies the four card type strings that PlateDetailCellFactory both registers as supported and
 * compares against when creating cells.
 */
package com.belrovia.wealth.stock.stockplate.template;

public class PDCellConstants {

    public static String infoCardType() {
        return "STOCK_PLATE_INFO_CARD";
    }

    public static String reasonCardType() {
        return "STOCK_PLATE_REASON_CARD";
    }

    public static String indexCardType() {
        return "STOCK_PLATE_INDEX_CARD";
    }

    public static String newsCardType() {
        return "STOCK_PLATE_NEWS_CARD";
    }
}
