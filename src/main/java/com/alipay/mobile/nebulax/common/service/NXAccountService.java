package com.alipay.mobile.nebulax.common.service;

import android.os.Bundle;

import com.alipay.mobile.nebulax.common.Proxiable;

/** The logged-in user, as the client tells the NebulaX runtime. */
public interface NXAccountService extends Proxiable {

    /** Logs in when no one is logged in; true when someone is logged in after. */
    boolean auth(Bundle params);

    String getExternToken();

    String getLoginId();

    String getLoginToken();

    String getNick();

    String getUserAvatar();

    String getUserId();

    boolean isLogin();
}
