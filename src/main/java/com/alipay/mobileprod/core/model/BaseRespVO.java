package com.alipay.mobileprod.core.model;

import java.io.Serializable;

/** The common part of the wallet server's answers: the result status (100 is success) and its memo. */
public class BaseRespVO implements Serializable {
    public int resultStatus;
    public String memo;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String toString() {
        return "BaseRespVO{resultStatus=" + resultStatus + ", memo='" + memo + "'}";
    }
}
