package com.alipay.kbcontent.prod.common.service.facade.request.qa;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class MyQaListQueryReq extends BaseRpcReq {
    public int hasShowNumber;
    public java.util.Map<String, String> option;
    public String pageType;
    public String tabId;
}
