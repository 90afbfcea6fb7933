package com.alipay.mobilewealth.biz.service.gw.api.mfund;

/**
 * The money fund's profit query gateway facade. FundQueryRpcLocalProxy builds its proxy through
 * the RpcService and holds it in profitQueryManager; no caller in the tree calls an operation on
 * it yet.
 */
public interface FundProfitQueryManager {
}
