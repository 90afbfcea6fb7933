package com.alipay.android.phone.home.util;

import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;

import java.io.Serializable;

/**
 * The last answer of the app replacement RPC and when it was asked, kept to wait the answer's
 * delay before asking again.
 */
public class AppReplaceModel implements Serializable {
    public ClientAppReplaceResp replaceResp;
    public long lastRpcTime;
}
