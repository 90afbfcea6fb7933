package com.alipay.security.mobile.util;

/** The log tags of the SDK calls (AlipayWalletUtil.logStub). */
public enum AlipayWalletUtil$SDKStub {
    SDKFPInit, SDKFPGetDeviceToken, SDKFPGetDeviceID, SDKFPGetUserStatus, SDKFPGetIdNum, SDKFPReg, SDKFPAuth, SDKFPDeReg, SDKFPDiag, SDKFPRecommend, SDKFACEInit, SDKFACEAuth
}
