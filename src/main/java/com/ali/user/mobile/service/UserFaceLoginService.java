package com.ali.user.mobile.service;

import com.ali.user.mobile.rpc.vo.mobilegw.login.InitFaceLoginResPb;

import java.util.Map;

/** The face login service: starts a face login of an account on the login gateway. */
public interface UserFaceLoginService {

    InitFaceLoginResPb initFaceLoginV2(String loginId, String userid, String fixedParams, String diffParam,
                                       String securityId, String statusInfo, String initFaceLoginV2,
                                       Map<String, Object> verifyParams);
}
