package com.alipay.kbcontent.prod.biz.rpc.service.api.shortlink;

public interface ShortLinkRpcService {

    com.alipay.kbcontent.prod.common.service.facade.result.shortlink.ShortLinkCreateResp createShortLink(com.alipay.kbcontent.prod.common.service.facade.request.shortlink.ShortLinkCreateReq shortLinkCreateReq);
}
