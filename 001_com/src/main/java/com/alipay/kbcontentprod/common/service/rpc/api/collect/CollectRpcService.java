package com.alipay.kbcontentprod.common.service.rpc.api.collect;

public interface CollectRpcService {

    com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult adminCollect(com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq collectAdminRpcReq);
}
