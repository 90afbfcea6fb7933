package com.alipay.mobile.security.faceauth.model.rpc;

/** The server's answer to a config request. */
public class UpdateConfigResponse {

    private boolean success;
    private int errorCode;
    private String errorMessage;
    private String jsonResult;
    private String version;

    public void setSuccess(boolean success) { this.success = success; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setJsonResulst(String jsonResult) { this.jsonResult = jsonResult; }
    public void setVersion(String version) { this.version = version; }
}
