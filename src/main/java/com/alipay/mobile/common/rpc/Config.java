package com.alipay.mobile.common.rpc;

/** The settings of an {@link RpcFactory}: the gateway its facade calls go to. */
public interface Config {

    String getUrl();
}
