/*
 * Builds an RPC proxy for NicknameManagerFacade from the app's RpcService and exposes it in a
 * public field for callers.
 */
package com.alipay.android.widget.security.biz;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.biz.gw.service.nickname.NicknameManagerFacade;

public class NicknameManagerFacadeBiz {

    public  NicknameManagerFacade   mNicknameManagerFacade;

    public NicknameManagerFacadeBiz(ActivityApplication activityApplication) {
        RpcService mRpcService = (RpcService) activityApplication.getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName());
        // One proxy is made per instance; if no RpcService is registered, mRpcService is null and
        // this throws NullPointerException.
        mNicknameManagerFacade = mRpcService.getRpcProxy(NicknameManagerFacade.class);
    }

}
