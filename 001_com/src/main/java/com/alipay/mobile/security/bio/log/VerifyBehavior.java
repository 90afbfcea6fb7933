package com.alipay.mobile.security.bio.log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** One behaviour of a face verification: the log's behaviour with its biz type and level. */
public class VerifyBehavior extends Behavor {

    private String bizType;
    private int loggerLevel;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(int loggerLevel) {
        this.loggerLevel = loggerLevel;
    }
}
