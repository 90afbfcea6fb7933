package com.alipay.android.phone.businesscommon.message;

import com.alipay.mobile.framework.service.annotation.OperationType;

/**
 * The user's message switch status (RPC facade).
 */
public interface StatusCoreService {
    @OperationType("alipay.statuscore.getUserSwitchStatus")
    UserSwitchStatusGetRes getUserSwitchStatus(UserSwitchStatusGetReq req);

    @OperationType("alipay.statuscore.setUserSwitchStatus")
    UserSwitchStatusSetRes setUserSwitchStatus(UserSwitchStatusSetReq req);
}
