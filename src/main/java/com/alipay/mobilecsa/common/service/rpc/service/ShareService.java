package com.alipay.mobilecsa.common.service.rpc.service;

public interface ShareService {

    com.alipay.mobilecsa.common.service.rpc.response.ShareInfoQueryResponse queryShareInfo(com.alipay.mobilecsa.common.service.rpc.request.ShareInfoQueryRequest shareInfoQueryRequest);
}
