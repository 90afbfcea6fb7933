/*
 * Supplies the fixed text names of the stock-detail cards. StockDetailCellFactory lists these
 * names as its supported cells and compares incoming names with them through equals to choose
 * which view to build. Each method returns one string literal, so two methods name the same card
 * only when their literals match.
 */
package com.belrovia.wealth.stock.stockdetail.tftemplate;

public class SDCellConstants {

    /**
     * Methods without the public modifier are visible only inside the tftemplate package; the
     * public ones can also be called from other packages.
     */
    static String shareHolderCard() {
        return "STOCK_DETAIL_SHARE_HOLDER_CARD";
    }

    static String toolViewCard() {
        return "STOCK_DETAIL_TOOL_VIEW_CARD";
    }

    static String indexFundCard() {
        return "STOCK_DETAIL_INDEX_FUND_CARD";
    }

    static String indexInfoCard() {
        return "STOCK_DETAIL_INDEX_INFO_CARD";
    }

    static String infoCard() {
        return "STOCK_DETAIL_INFO_CARD";
    }

    static String infoCardUnlisted() {
        return "STOCK_DETAIL_INFO_CARD_UNLISTED";
    }

    static String infoCardUnlistedCdr() {
        return "STOCK_DETAIL_INFO_CARD_UNLISTED_CDR";
    }

    public static String infoCardLandscape() {
        return "STOCK_DETAIL_INFO_CARD_LANDSCAPE";
    }

    public static String introEntranceCard() {
        return "STOCK_DETAIL_INTRO_ENTRANCE_CARD";
    }

    public static String eventBarCard() {
        return "STOCK_DETAIL_EVENTBAR_CARD";
    }

    public static String biddingCard() {
        return "STOCK_DETAIL_BIDDING_CARD";
    }

    public static String minuteChartCard() {
        return "STOCK_DETAIL_MINUTE_CHART_CARD";
    }

    /**
     * Returns the same text as minuteChartCard, so a name check against either method matches the
     * same card.
     */
    public static String minuteChartCardAlias() {
        return "STOCK_DETAIL_MINUTE_CHART_CARD";
    }

    public static String fiveDayMinuteChartCard() {
        return "STOCK_DETAIL_FIVEDAY_MINUTE_CHART_CARD";
    }

    /**
     * The K-line names follow the pattern STOCK_DETAIL_<period>_KLINE_CARD. The month card uses
     * MON, not MONTH, so any name built elsewhere must match this exact text.
     */
    static String minKlineCard() {
        return "STOCK_DETAIL_MIN_KLINE_CARD";
    }

    static String min1KlineCard() {
        return "STOCK_DETAIL_MIN1_KLINE_CARD";
    }

    static String min5KlineCard() {
        return "STOCK_DETAIL_MIN5_KLINE_CARD";
    }

    static String min15KlineCard() {
        return "STOCK_DETAIL_MIN15_KLINE_CARD";
    }

    static String min30KlineCard() {
        return "STOCK_DETAIL_MIN30_KLINE_CARD";
    }

    static String min60KlineCard() {
        return "STOCK_DETAIL_MIN60_KLINE_CARD";
    }

    static String dayKlineCard() {
        return "STOCK_DETAIL_DAY_KLINE_CARD";
    }

    static String weekKlineCard() {
        return "STOCK_DETAIL_WEEK_KLINE_CARD";
    }

    static String monthKlineCard() {
        return "STOCK_DETAIL_MON_KLINE_CARD";
    }

    public static String newsCard() {
        return "STOCK_DETAIL_NEWS_CARD";
    }

    public static String bulletinCard() {
        return "STOCK_DETAIL_BULLETIN_CARD";
    }

    public static String reportCard() {
        return "STOCK_DETAIL_REPORT_CARD";
    }

    static String fundFlowCard() {
        return "STOCK_DETAIL_FUND_FLOW_CARD";
    }

    static String materiaViewCard() {
        return "STOCK_DETAIL_MATERIA_VIEW_CARD";
    }

    public static String financeViewCard() {
        return "STOCK_DETAIL_FINANCE_VIEW_CARD";
    }

    /**
     * This name appears in both of the factory's supported lists: as a child it builds the
     * constituent view, and as a group it builds the news/info tab view.
     */
    static String indexComponentCard() {
        return "STOCK_DETAIL_INDEX_COMPONENT_CARD";
    }
}
