package com.alipay.securityassistant.common.service.facade.flow.domain;

/** Result of a flow authorization: whether it passed, the page to open (url), and the error's code and message. */
public class FlowAuthResultPB {
    public boolean success;
    public String url;
    public String errorCode;
    public String errorMsg;
}
