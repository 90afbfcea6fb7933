package com.ali.user.mobile.rpc;

import com.alipay.mobile.common.rpc.Config;

/** The login module's gateway settings: the gateway URL its RPC factory calls. */
public class AlipayRpcConfig implements Config {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
