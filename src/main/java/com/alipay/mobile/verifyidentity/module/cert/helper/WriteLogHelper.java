package com.alipay.mobile.verifyidentity.module.cert.helper;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

/** Logs a certificate operation's code and time, with the verification it ran for (module may be null). */
public class WriteLogHelper {

    private static final String TAG = "CertLog";

    private final MicroModule module;

    public WriteLogHelper(MicroModule module) {
        this.module = module;
    }

    public void writeLog(int errorCode, long startTime, String where) {
        long cost = System.currentTimeMillis() - startTime;
        String verifyId = module == null ? null : module.getVerifyId();
        VerifyLogCat.i(TAG, where + " code=" + errorCode + " cost=" + cost + "ms verifyId=" + verifyId);
    }
}
