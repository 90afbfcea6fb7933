package com.alipay.pushcore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetRes;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchSetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchSetRes;

/**
 * The user's message switches kept by the push server (voice broadcast and the like): read them,
 * or set some of them.
 */
public interface UserSwitchService {

    @OperationType("alipay.pushcore.userswitch.query")
    UserSwitchGetRes queryUserSwitch(UserSwitchGetReq req);

    @OperationType("alipay.pushcore.userswitch.update")
    UserSwitchSetRes updateUserSwitch(UserSwitchSetReq req);
}
