package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.model.AppReq;

/** Runs RPC calls that pages make. */
public interface H5RpcProxyProvider {

    String getPkgJson(AppReq appReq);
}
