package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

/** Sends the RPC calls that a page asks for in its start parameters before the page loads. */
public interface H5PreRpcProvider {

    void setStartParams(Bundle params);

    void preRpc();
}
