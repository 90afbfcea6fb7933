package com.alipay.mobileapp.biz.rpc.unifylogin;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileapp.biz.rpc.unifylogin.vo.UserLogoutGWReq;

/** The login gateway's logout: tells the server the user signed out on this device. */
public interface UserUnifyLoginFacade {

    /** The operation's name is taken from the method (the callers do not show it). */
    @OperationType("alipay.user.logout")
    void logout(UserLogoutGWReq request);
}
