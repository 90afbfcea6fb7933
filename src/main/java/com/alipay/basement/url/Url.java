package com.alipay.basement.url;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The short link service (RPC facade).
 */
public interface Url {
    @OperationType("alipay.basement.url.shorten")
    ResponsePB shorten(RequestPB request);
}
