package com.alipay.mobile.nebulabiz.openauth;

import com.alibaba.fastjson.JSONObject;

/** Waits for the result of an app's open authorization (H5OpenAuthUtil) and hands it on. */
public interface H5OpenAuthHelper {

    /** Marks that the user granted the authorization, before the result comes. */
    void setOpenAuthGrantFlag();

    void sendResult(JSONObject result);
}
