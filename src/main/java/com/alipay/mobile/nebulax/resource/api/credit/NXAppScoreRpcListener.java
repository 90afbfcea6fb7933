package com.alipay.mobile.nebulax.resource.api.credit;

/** Told when an update of the apps' credit scores ends: true when the rpc answered. */
public interface NXAppScoreRpcListener {

    void onFinish(boolean result);
}
