package com.alipay.android.phone.buscode.rpc;

/** The gateway's OAuth check for inside callers. */
public interface OauthServiceFacade {

    OauthCheckRes checkUserAuthRelation(OauthCheckReq req);
}
