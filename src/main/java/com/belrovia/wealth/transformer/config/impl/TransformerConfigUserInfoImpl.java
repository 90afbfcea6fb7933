package com.belrovia.wealth.transformer.config.impl;

import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.belrovia.wealth.transformer.config.api.ITransformerConfigUserInfo;

/**
 * The user info of a user-sensitive page when the page gives none: the logged-in user.
 */
public class TransformerConfigUserInfoImpl implements ITransformerConfigUserInfo {
    @Override
    public String getUserId() {
        return UserInfoUtil.getUserId();
    }
}
