package com.ali.user.mobile.rpc.facade;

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
import com.alipay.mobile.framework.service.annotation.OperationType;

/** The login gateway: logins and what they need (SMS codes, QR codes, passwords, bindings). */
public interface UserUnifyLoginFacade {

    @OperationType("ali.user.gw.unifyLogin")
    UnifyLoginRes unifyLogin(UnifyLoginReq request);

    @OperationType("ali.user.gw.initMsgLogin")
    LoginSendMSGResPb initMsgLogin(MsgLoginReqPb request);

    @OperationType("ali.user.gw.initCodeLogin")
    InitCodeLoginResPb initCodeLogin(InitCodeLoginReqPb request);

    @OperationType("ali.user.gw.supplySimplePassword")
    SupplyPassGwRes supplySimplePassword(SupplyPassGwReq request);

    @OperationType("ali.user.gw.supplyLoginPwd")
    SupplyLoginPwdResPb supplyLoginPwd(SupplyLoginPwdReqPb request);

    @OperationType("ali.user.gw.taobaoAccountBinding")
    AccountBindRes taobaoAccountBinding(AccountBindReq request);
}
