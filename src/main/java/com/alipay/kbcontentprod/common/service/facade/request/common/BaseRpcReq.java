package com.alipay.kbcontentprod.common.service.facade.request.common;

public class BaseRpcReq {

}
