package com.alipay.android.phone.buscode;

/** The security check an inside caller asks CommonSecurityVerify to run. */
class VerifyBizData {
    String initBizId;
    String securityCheckUrl;
}
