package com.alipay.kbcontent.prod.common.service.facade.request.content;

import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;

public class ContentCreateReq extends BaseRpcReq {
    public String bizType;
    public java.util.List<String> coverPics;
    public String desc;
    public java.util.Map<String, String> option;
    public String sceneCode;
    public java.util.List<String> shopIds;
    public String title;
}
