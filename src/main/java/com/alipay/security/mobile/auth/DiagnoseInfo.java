package com.alipay.security.mobile.auth;

/** The last diagnosis of the fingerprint authenticator (why it can't be used), for the logs. */
public class DiagnoseInfo {

    private static DiagnoseInfo.DiagnoseCode diagnoseCode;

    public static synchronized void setDiagnoseCode(DiagnoseInfo.DiagnoseCode code) {
        diagnoseCode = code;
    }

    public static synchronized DiagnoseInfo.DiagnoseCode getDiagnoseCode() {
        return diagnoseCode;
    }

    /** Why the fingerprint authenticator can't be used. */
    public enum DiagnoseCode {
        AFP_DIAG_SERVICE_NOT_INSTALLED, AFP_DIAG_NOT_ENROLLED
    }
}
