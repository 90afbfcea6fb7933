package com.alipay.mobilesecurity.taobao.sso.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilesecurity.taobao.sso.SSOInfo;
import com.alipay.mobilesecurity.taobao.sso.SSOManager;
import com.alipay.mobilesecurity.taobao.sso.vo.CreateSsoTokenRequest;
import com.alipay.mobilesecurity.taobao.sso.vo.CreateSsoTokenResult;
import com.alipay.mobilesecurity.taobao.sso.vo.CreateTaobaoSsoTokenFacade;

/**
 * The partner shopping app's single sign-on: after a login the server is asked for an SSO ticket
 * of the user (alipay.client.createSSoToken), which SSOManager keeps; a log-out drops it. The
 * callers run these off the main thread.
 */
public class TaobaoSsoLoginUtils {

    private static final String TAG = "TaobaoSsoLoginUtils";

    /** Asks for the user's SSO ticket and keeps it; nothing is kept when the server gives none. */
    public static void createSsoToken(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().info(TAG, "createSsoToken: no user");
            return;
        }
        RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CreateSsoTokenRequest request = new CreateSsoTokenRequest();
        request.userId = userId;
        request.systemType = "android";
        CreateSsoTokenResult result = rpcService.getRpcProxy(CreateTaobaoSsoTokenFacade.class).createSsoToken(request);
        if (result == null || !result.success || TextUtils.isEmpty(result.taobaoSsoToken)) {
            LoggerFactory.getTraceLogger().info(TAG, "createSsoToken: no token");
            return;
        }
        SSOInfo info = new SSOInfo();
        info.userId = userId;
        info.nickName = result.nick;
        info.ssoToken = result.taobaoSsoToken;
        info.tokenTimestamp = System.currentTimeMillis();
        SSOManager.getInstance(context).saveSSOInfo(info);
    }

    /** The user logs out: the kept SSO ticket is dropped. */
    public static void logout() {
        SSOManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).logout();
    }
}
