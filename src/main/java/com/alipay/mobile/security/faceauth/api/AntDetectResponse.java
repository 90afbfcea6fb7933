package com.alipay.mobile.security.faceauth.api;

import java.io.Serializable;

/** How a face check ended: success, the result code and the caller's tag. */
public class AntDetectResponse implements Serializable {

    private boolean success;
    private int result;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
