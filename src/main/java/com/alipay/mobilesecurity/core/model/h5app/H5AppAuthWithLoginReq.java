package com.alipay.mobilesecurity.core.model.h5app;

import java.io.Serializable;

/**
 * Adds login handling on top of the auth request. Because needBindingPage is a primitive that
 * defaults to true, omitting it requests the binding page.
 */
public class H5AppAuthWithLoginReq extends H5AppAuthReq implements Serializable {

    /**
     * 是否需要绑定页面
     * <pre>
     * 获取规则：
     * 1、若不传入，默认需要否需要绑定页面
     * 2、false，不需要绑定页面
     * </pre>
     */
    public boolean needBindingPage = true;

    public boolean ssoLogin;

    /**
     * 在登录页面点击取消登录，用于是否返回跳出login的URL
     * <pre>
     * 获取规则：
     * 1、若不传入，默认不返回取消登录的跳出login
     * 2、true，返回taobao ssologing URL
     * </pre>
     */
    public boolean returnTaobaoSsologinURL = false;
}
