package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;

/**
 * Receives the nickname once it is read or set.
 */
public interface NicknameCallBack {

    void onResult(NicknameResultBean nicknameResultBean);
}
