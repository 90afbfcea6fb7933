package com.alipay.mobile.security.bio.log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** One behaviour of a face verification: the log's behaviour with its biz type (the level is the log's behaviour's). */
public class VerifyBehavior extends Behavor {

    private String bizType;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
