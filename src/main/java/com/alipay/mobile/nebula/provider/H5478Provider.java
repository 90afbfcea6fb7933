package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.callback.H5478Listener;

/** Shows the page that the server sends with error 478 (a check of the user). */
public interface H5478Provider {

    void doLogin(H5478Listener h5478Listener);
}
