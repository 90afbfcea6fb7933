package com.alipay.kbcontent.prod.common.service.facade.request.content;

public class ContentListQueryReq {

}
