package com.alipay.kbcontentprod.common.service.rpc.request;

public class ThemeDetailQueryRpcReq {

}
