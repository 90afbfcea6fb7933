package com.ali.user.mobile.service.impl;

import android.content.Context;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.login.LoginParam;
import com.ali.user.mobile.login.MsgLoginParam;
import com.ali.user.mobile.rpc.facade.UserUnifyLoginFacade;
import com.ali.user.mobile.rpc.vo.mobilegw.AccountBindReq;
import com.ali.user.mobile.rpc.vo.mobilegw.AccountBindRes;
import com.ali.user.mobile.rpc.vo.mobilegw.SupplyPassGwReq;
import com.ali.user.mobile.rpc.vo.mobilegw.SupplyPassGwRes;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitCodeLoginReqPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.InitCodeLoginResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.LoginSendMSGResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.MsgLoginReqPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.SupplyLoginPwdReqPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.SupplyLoginPwdResPb;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginReq;
import com.ali.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.ali.user.mobile.service.BaseBizService;
import com.ali.user.mobile.service.UserLoginService;

import java.util.HashMap;

/** The login service over the login gateway (UserUnifyLoginFacade). */
public class UserLoginServiceImpl extends BaseBizService<UserUnifyLoginFacade> implements UserLoginService {

    public UserLoginServiceImpl(Context context) {
        super(context);
    }

    @Override
    public UnifyLoginReq assembleParam(LoginParam loginParam) {
        UnifyLoginReq req = new UnifyLoginReq();
        req.loginId = loginParam.loginAccount;
        req.validateTpye = loginParam.validateTpye;
        req.token = loginParam.token;
        req.loginPwd = loginParam.loginPwd;
        req.externParams = loginParam.externParams == null ? new HashMap<String, String>()
                : new HashMap<String, String>(loginParam.externParams);
        req.externParams.put("apdid", AppInfo.getInstance().getApdid());
        req.externParams.put("productId", AppInfo.getInstance().getProductId());
        req.externParams.put("productVersion", AppInfo.getInstance().getProductVersion());
        return req;
    }

    @Override
    public LoginSendMSGResPb initMsgLogin(MsgLoginParam msgLoginParam) {
        MsgLoginReqPb req = new MsgLoginReqPb();
        req.loginId = msgLoginParam.loginId;
        req.verifyId = msgLoginParam.verifyId;
        req.token = msgLoginParam.token;
        req.envJson = msgLoginParam.envJson;
        req.recommendScene = msgLoginParam.recommendScene;
        req.apdid = AppInfo.getInstance().getApdid();
        req.umidToken = AppInfo.getInstance().getUmid();
        req.productId = AppInfo.getInstance().getProductId();
        req.productVersion = AppInfo.getInstance().getProductVersion();
        return mRpcInterface.initMsgLogin(req);
    }

    @Override
    public InitCodeLoginResPb initQrCodeLogin(String appName, String bizEnv) {
        InitCodeLoginReqPb req = new InitCodeLoginReqPb();
        req.appName = appName;
        req.bizEnv = bizEnv;
        req.apdid = AppInfo.getInstance().getApdid();
        req.productId = AppInfo.getInstance().getProductId();
        return mRpcInterface.initCodeLogin(req);
    }

    @Override
    public SupplyPassGwRes supplySimplePassword(SupplyPassGwReq param) {
        return mRpcInterface.supplySimplePassword(param);
    }

    @Override
    public UnifyLoginRes unifyLogin(LoginParam loginParam) {
        return mRpcInterface.unifyLogin(assembleParam(loginParam));
    }

    @Override
    public SupplyLoginPwdResPb supplyLoginPwd(String ticket, String password, String token) {
        SupplyLoginPwdReqPb req = new SupplyLoginPwdReqPb();
        req.ticket = ticket;
        req.password = password;
        req.token = token;
        return mRpcInterface.supplyLoginPwd(req);
    }

    @Override
    public AccountBindRes taobaoAccountBinding(String taobaoUserId, String duplicateLoginKey) {
        AccountBindReq req = new AccountBindReq();
        req.destAccount = taobaoUserId;
        req.token = duplicateLoginKey;
        req.appKey = AppInfo.getInstance().getAppKey();
        return mRpcInterface.taobaoAccountBinding(req);
    }
}
