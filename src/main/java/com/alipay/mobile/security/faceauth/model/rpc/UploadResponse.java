package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * How an upload of face data ended: success, the error code and message, the server's suggestion
 * (what the flow does next) and the token of the uploaded picture.
 */
public class UploadResponse {

    private boolean success;
    private int errorCode;
    private String errorMessage;
    private int suggest;
    private String picToken;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getSuggest() {
        return suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public String getPicToken() {
        return picToken;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    @Override
    public String toString() {
        return "UploadResponse{success=" + success + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", suggest=" + suggest + ", picToken=" + picToken + "}";
    }
}
