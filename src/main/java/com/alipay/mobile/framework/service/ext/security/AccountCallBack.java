package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.security.bean.ResultBean;

/** Told the result of an account request: the cleaning of the local account, or the check of the login password. */
public interface AccountCallBack {

    void cleanAccountCallBack(ResultBean resultBean);

    void loginPwdValidateCallBack(ResultBean resultBean);
}
