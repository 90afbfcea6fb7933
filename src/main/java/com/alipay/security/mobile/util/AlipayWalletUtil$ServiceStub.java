package com.alipay.security.mobile.util;

/** The log tags of the authenticator service's calls (AlipayWalletUtil.logStub). */
public enum AlipayWalletUtil$ServiceStub {
    FPGetAAID, FPGetIds, FPCheckUpdate, FPStartFpManager
}
