package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class DetailReq extends BaseRpcReq {
    public String contentId;
    public int hasShowNumber;
    public java.util.Map<String, String> option;
    public String pageType;
}
