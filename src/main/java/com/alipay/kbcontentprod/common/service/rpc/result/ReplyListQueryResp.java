package com.alipay.kbcontentprod.common.service.rpc.result;

public class ReplyListQueryResp {

}
