package com.alipay.mobile.android.unifyauthentication;

import android.content.Context;
import android.os.Bundle;

/**
 * The carriers' number authentication: asks the carrier (carrierType "CM", "CT" or "CU") for a
 * token of the phone's own number. parameters holds the timeouts ("taskTimeOut", "connTimeOut",
 * "readTimeOut", in ms) and the "appSecret". The answer is JSON with "resultCode", "carrierType",
 * "token", "securityPhone" (the number, masked), "traceId" and "elapseTime"; null or empty when
 * there is none. It runs synchronously: callers call it off the main thread.
 */
public interface UnifyAuthenticationService {
    String getToken(Context context, String carrierType, Bundle parameters);
}
