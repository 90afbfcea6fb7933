package com.alipay.kbcontent.prod.common.service.facade.request.qa;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class AdminQaPushReq extends BaseRpcReq {
    public String action;
    public String showFlowTipOnEmpty;
}
