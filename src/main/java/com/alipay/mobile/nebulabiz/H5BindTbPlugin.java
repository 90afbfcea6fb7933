/*
 * Exposes a "bindTB" bridge action to H5 pages that links the logged-in user's account through
 * TaobaoBindService. onPrepare registers the action, handleEvent sends matching events to bindTB,
 * and bindTB moves to a background thread. There it reads the user id from AuthService, builds a
 * Bundle and starts the bind with an OnBindCaller whose callbacks send the outcome back through
 * the same bridge context. Each method first passes its arguments to PatchProxy.proxy, and when
 * the returned result reports isSupported it returns that result instead of running its own body.
 */
package com.alipay.mobile.nebulabiz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.securitycommon.taobaobind.OnBindCaller;
import com.alipay.mobile.securitycommon.taobaobind.TaobaoBindService;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class H5BindTbPlugin extends H5SimplePlugin {
    /**
     * Log tag used by bindTB and by the bind callbacks.
     */
    private static final String TAG = "H5BindTbPlugin";

    /**
     * Action name both registered in onPrepare and compared in handleEvent, so the two always
     * agree on the same string.
     */
    private static final String BIND_TB = "bindTB";

    /**
     * Hook handed to every PatchProxy.proxy call in this class; each anonymous class below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning true marks the event as handled and any other action returns false. bindTB
        // returns before the bind finishes, so the page's answer arrives later through
        // bridgeContext.
        if (BIND_TB.equals(event.getAction())) {
            bindTB(event, bridgeContext);
            return true;
        }

        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }

        // Registers bindTB with the filter so that handleEvent receives it.
        filter.addAction(BIND_TB);
    }

    private void bindTB( final H5Event event , final H5BridgeContext bridgeContext){
        if (PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false,
                "bindTB(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, void.class).isSupported) {
            return;
        }

        // Only an event whose target is an H5Page goes on, because the page supplies the Android
        // Context that TaobaoBindService needs.
        H5CoreNode node = event.getTarget();
        H5Page page = null;
        if (node instanceof H5Page) {
            page = (H5Page) node;
        }

        // With no page the method returns without sending any result or error to the caller.
        if (page == null) {
            return;
        }
        // Captured as final so the background Runnable can still use it after bindTB has returned.
        final Context context = page.getContext().getContext();
        // The service lookup and the bind start run off the calling thread; every reply is sent
        // from this Runnable or from the bind callbacks.
        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // 获取当前登录用户信息
                AuthService authService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
                // getUserInfo() is called again for each check. A null service, null user info or
                // empty user id ends in UNKNOWN_ERROR before any bind starts.
                if( null == authService || null == authService.getUserInfo() || TextUtils.isEmpty(authService.getUserInfo().getUserId()) ){
                    bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                    return;
                }
                // 获取绑定参数信息
                Bundle bindMap = new Bundle();
                // The user id, under the key "userId", is the only bind parameter passed.
                bindMap.putString("userId", authService.getUserInfo().getUserId());
                H5Log.d(TAG, "start bindTaoBao!");

                // 封装回调接口
                OnBindCaller caller = new OnBindCaller() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onBindSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                                "onBindSuccess(android.os.Bundle)", new Class[]{Bundle.class},
                                void.class).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "bindTaobao success"+bundle.toString());
                        // The result Bundle is turned into JSON so that its fields can be read by
                        // name.
                        JSONObject json = H5Utils.toJSONObject(bundle);
                        // Sends the key "TBId" holding the bundle's "taobaoId" value as a string.
                        bridgeContext.sendBridgeResult("TBId",json.getString("taobaoId"));
                    }

                    @Override
                    public void onBindError(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                                "onBindError(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
                            return;
                        }
                        H5Log.d(TAG, "bindTaobao error"+bundle.toString());
                        JSONObject json = H5Utils.toJSONObject(bundle);
                        // A failure is reported as a normal bridge result under "error" with the
                        // bundle's resultCode, not through sendError, so the page must check for
                        // that key.
                        bridgeContext.sendBridgeResult("error",json.getString("resultCode"));
                    }

                    // The RPC start and end hooks are left empty, so nothing changes on screen
                    // around the bind RPC.
                    @Override
                    public void onPreRpc() {

                    }

                    @Override
                    public void onPostRpc() {

                    }
                };
                // 绑定淘宝账户
                TaobaoBindService taobaoBindService = TaobaoBindService.getInstance(context);
                // The service is obtained with the page's context, and the outcome of the bind
                // arrives in caller.
                taobaoBindService.alipayAccountBind(bindMap, caller);
            }
        });
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        if (PatchProxy.proxy(new Object[]{node}, this, changeQuickRedirect, false,
                "onInitialize(com.alipay.mobile.h5container.api.H5CoreNode)", new Class[]{H5CoreNode.class},
                void.class).isSupported) {
            return;
        }
        // After the patch check this only defers to the superclass.
        super.onInitialize(node);

    }

    /**
     * @param event
     * @param context
     * @return true：拦截事件, false:不拦截事件
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
                "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Keeps the superclass decision on whether to intercept the event.
        return super.interceptEvent(event, context);
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // After the patch check this only defers to the superclass release.
        super.onRelease();
    }


}
