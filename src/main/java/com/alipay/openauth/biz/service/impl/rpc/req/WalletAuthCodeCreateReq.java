package com.alipay.openauth.biz.service.impl.rpc.req;

import java.io.Serializable;

/** The partner page's auth url that an auth code is asked for. */
public class WalletAuthCodeCreateReq implements Serializable {
    public String authSrcUrl;
}
