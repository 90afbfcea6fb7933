package com.alipay.kbcontent.prod.common.service.facade.request.qa;

public class AdminQaPushReq {
    public String action;
    public String showFlowTipOnEmpty;
}
