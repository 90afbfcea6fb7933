package com.alipay.security.mobile.util;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
 */
public enum AlipayWalletUtil$FaceStubTag {
    FACEAUTHSTART,
    FACEAUTHRESULT,
    FACEREGSTART,
    FACEREGRESULT,
    FACEAUTHSUCCESS,
    FACECHECKSUPPORT,
    FACECHECKENROLLED,
    FACECHECKREGISTER,
    FACECHECKCANCLE
}
