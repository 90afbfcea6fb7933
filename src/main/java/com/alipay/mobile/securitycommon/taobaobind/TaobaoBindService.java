package com.alipay.mobile.securitycommon.taobaobind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileapp.biz.rpc.taobao.bind.BindTaobaoFacade;
import com.alipay.mobileapp.biz.rpc.taobao.bind.vo.BindTaobaoReq;
import com.alipay.mobileapp.biz.rpc.taobao.bind.vo.BindTaobaoRes;

/**
 * Binds the signed-in account to a taobao account. Callers run it off the main thread and pass
 * the user id in the bundle ("userId"). A "1000" result reports success at once; any other
 * result opens AliuserBindActivity with the result as "bindToken", and the screen's
 * notifyUserGrant answers the waiting caller (1 = confirmed, otherwise an error).
 */
public class TaobaoBindService {

    private static final String TAG = "TaobaoBindService";
    private static TaobaoBindService instance;

    private final Context context;
    private OnBindCaller pendingCaller;
    private BindTaobaoRes pendingResult;

    private TaobaoBindService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TaobaoBindService getInstance(Context context) {
        if (instance == null) {
            instance = new TaobaoBindService(context);
        }
        return instance;
    }

    /** Bind before launching an app that needs a taobao account. */
    public void alipayBindTaobao(Bundle params, OnBindCaller caller) {
        bind(params, caller);
    }

    /** Bind asked for by a page (the H5 plugin). */
    public void alipayAccountBind(Bundle params, OnBindCaller caller) {
        bind(params, caller);
    }

    private void bind(Bundle params, OnBindCaller caller) {
        BindTaobaoReq req = new BindTaobaoReq();
        req.userId = params == null ? null : params.getString("userId");
        BindTaobaoRes res = null;
        caller.onPreRpc();
        try {
            RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName());
            res = rpcService.getRpcProxy(BindTaobaoFacade.class).bindTaobao(req);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        } finally {
            caller.onPostRpc();
        }
        if (res == null) {
            caller.onBindError(toBundle("-9999", null));
            return;
        }
        if ("1000".equals(res.resultCode)) {
            caller.onBindSuccess(toBundle(res.resultCode, res.taobaoId));
            return;
        }
        synchronized (this) {
            pendingCaller = caller;
            pendingResult = res;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.alipay.mobile.securitycommon.taobaobind.AliuserBindActivity");
        intent.putExtra("bindToken", res);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Answer from AliuserBindActivity: 1 confirmed, 0 closed, -1 backed out of a "1002" result. */
    public void notifyUserGrant(int grant) {
        OnBindCaller caller;
        BindTaobaoRes res;
        synchronized (this) {
            caller = pendingCaller;
            res = pendingResult;
            pendingCaller = null;
            pendingResult = null;
        }
        if (caller == null || res == null) {
            return;
        }
        if (grant == 1) {
            caller.onBindSuccess(toBundle(res.resultCode, res.taobaoId));
        } else {
            caller.onBindError(toBundle(String.valueOf(grant), null));
        }
    }

    private static Bundle toBundle(String resultCode, String taobaoId) {
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", resultCode);
        if (taobaoId != null) {
            bundle.putString("taobaoId", taobaoId);
        }
        return bundle;
    }
}
