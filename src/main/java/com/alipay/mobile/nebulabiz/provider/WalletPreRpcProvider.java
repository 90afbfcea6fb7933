package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;

import com.alipay.mobile.nebula.provider.H5NewPreRpcProvider;
import com.alipay.mobile.nebula.provider.H5PreRpcProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The wallet's pre-RPC: the start parameters of a page that is about to open go to the pre-RPC
 * provider, which sends the calls that the page's bizType asks for, keyed by the page's url.
 */
public class WalletPreRpcProvider implements H5PreRpcProvider {

    private Bundle startParams;

    @Override
    public void setStartParams(Bundle params) {
        startParams = params;
    }

    @Override
    public void preRpc() {
        if (startParams == null) {
            return;
        }
        H5NewPreRpcProvider provider = (H5NewPreRpcProvider) H5Utils.getProvider(H5NewPreRpcProvider.class.getName());
        if (provider != null) {
            provider.startPreRpcReq(H5Utils.getString(startParams, "url"), startParams);
        }
    }
}
