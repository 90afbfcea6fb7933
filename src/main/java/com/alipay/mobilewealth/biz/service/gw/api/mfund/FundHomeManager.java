package com.alipay.mobilewealth.biz.service.gw.api.mfund;

/**
 * The money fund home's gateway facade. FundQueryRpcLocalProxy builds its proxy through the
 * RpcService; no caller in the tree calls an operation on it yet.
 */
public interface FundHomeManager {
}
