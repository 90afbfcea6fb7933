/*
 * Names each kind of RPC request the portfolio code can issue; RpcManagerFactory switches on these
 * constants to pick the manager that sends it.
 */
package com.belrovia.wealth.stock.portfolio.data.rpc;

/**
 * rpc请求类型
 */
public enum PortfolioRpcType {
    NEWS_RPC,
    PLACING_ENTRY_RPC,
    IMPORT_OPTIONAL_STOCKS,
    NEW_USER_RECOMMEND,
    TRADE_PROFILE,
    PORTFOLIO_LIST,
    CHECK_PORTFOLIO_EXIST,
    ADD_BATCH_PORTFOLIO_LIST,
    PORTFOLIO_RECOMMAND_BANNER,
    DELETE_AND_SYNC_LIST,
    NOTICE_SHOW,
    SUBSCRIBE_NOTICE,
    TRADE_WHITE_LIST,
    READ_ENTRANCE_RPC,
    EVENT_NOTIFY_RPC
}
