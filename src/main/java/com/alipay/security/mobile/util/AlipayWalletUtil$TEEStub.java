package com.alipay.security.mobile.util;

/** The log tags of the secure hardware's certificate calls (AlipayWalletUtil.logStub). */
public enum AlipayWalletUtil$TEEStub {
    TEECERTSUPPORTALG, TEECERTCSR, TEECERTINSTALL, TEECERTSIGN, TEECERTDELETE, TEECERTSNLIST, TEECERTSEENV
}
