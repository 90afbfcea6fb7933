package com.alipay.security.mobile.auth;

/** Why the fingerprint authenticator can't be used. */
public enum DiagnoseInfo$DiagnoseCode {
    AFP_DIAG_SERVICE_NOT_INSTALLED, AFP_DIAG_NOT_ENROLLED
}
