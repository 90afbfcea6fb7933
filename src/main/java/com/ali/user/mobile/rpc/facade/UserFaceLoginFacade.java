package com.ali.user.mobile.rpc.facade;

import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginReqPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginResPb;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The login gateway's face login. */
public interface UserFaceLoginFacade {

    @OperationType("ali.user.gw.initFaceLoginV2")
    InitFaceLoginResPb initFaceLoginV2(InitFaceLoginReqPb request);
}
