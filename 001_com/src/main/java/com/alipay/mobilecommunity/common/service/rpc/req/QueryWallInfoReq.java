package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryWallInfoReq {
}
