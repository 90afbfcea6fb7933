package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

/** The request for a page of a content list (the headline page's tab): which tab, how many are shown, and the page's options. */
public class ContentListQueryReq extends BaseRpcReq {
    public String pageType;
    public int hasShowNumber;
    public String lableId;
    public String businessAreaId;
    public String templateType;
    public java.util.Map<String, String> option;
}
