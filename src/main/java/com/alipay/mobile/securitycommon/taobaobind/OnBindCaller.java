package com.alipay.mobile.securitycommon.taobaobind;

import android.os.Bundle;

/**
 * Callback of a taobao account bind. onPreRpc/onPostRpc bracket the bind call; the bundles
 * carry "resultCode" and, on success, "taobaoId".
 */
public interface OnBindCaller {

    void onPreRpc();

    void onPostRpc();

    void onBindSuccess(Bundle bundle);

    void onBindError(Bundle bundle);
}
