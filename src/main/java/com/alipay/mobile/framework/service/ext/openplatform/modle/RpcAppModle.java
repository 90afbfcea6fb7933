package com.alipay.mobile.framework.service.ext.openplatform.modle;

import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/** The answer to asking the server for an app: whether it succeeded (else its error) and the app. */
public class RpcAppModle {

    private boolean isSuccess;
    private int errorCode;
    private String errorMsg;
    private App appInfo;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public App getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(App appInfo) {
        this.appInfo = appInfo;
    }
}
