/*
 * Handles one bridge action from web pages by sending a service id and the calling mini app's id
 * to the iotCheckService call of an IoT RPC facade, then returning its reply to the page.
 * onPrepare registers the action name with the event filter, which is what lets handleEvent
 * receive it. handleEvent passes the work to the container's "RPC" executor so the blocking
 * network call runs off the calling thread. The worker checks the parameters, builds the request,
 * converts the reply to JSON and answers through the bridge context, mapping each failure to a
 * numeric error code.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappservice.iot.IotCheckServiceRequest;
import com.alipay.mobile.tinyappservice.iot.IotFacade;

/**
 * check service interface
 */
public class H5IotCheckServicePlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registered in onPrepare and matched in handleEvent, so both steps must see the same string;
     * pages call the API by this name.
     */
    public static final String API_NAME = "iotCheckService";
    public static final String TAG = H5IotCheckServicePlugin.class.getSimpleName();

    @Override
    public void onPrepare(H5EventFilter filter) {
        // When PatchProxy reports the call as supported, the replacement has already run and the
        // normal body is skipped; every method in this class opens with the same guard.
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare(filter);
        // Without this registration the container never routes the action to handleEvent.
        filter.addAction(API_NAME);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The reply is sent later from the executor thread, but true is returned at once, for any
        // action, so the event counts as handled before the RPC finishes.
        if (API_NAME.equals(event.getAction())) {
            H5Utils.getExecutor("RPC").execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    H5IotCheckServicePlugin.this.iotCheckService(event, context);
                }
            });
        }
        return true;
    }

    private void iotCheckService(H5Event event, H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "iotCheckService(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null params object is answered with error 15 before any request is built. A params
        // object without serviceId still produces a request, with a null serviceId, because
        // fastjson's getString returns null for absent keys.
        JSONObject params = event.getParam();
        if (params == null) {
            context.sendError(15, "params must not be null");
            return;
        }
        try {
            IotCheckServiceRequest request = new IotCheckServiceRequest();
            request.appId = TinyappUtils.getAppId(event);
            request.serviceId = params.getString("serviceId");
            // Looks up the shared RpcService and uses its background proxy for IotFacade. The call
            // blocks until the server answers, which is why it runs on the "RPC" executor.
            Object serviceResponse = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(IotFacade.class).iotCheckService(request);
            // fastjson turns the response bean into a JSONObject of its fields; if the conversion
            // produces another type, the cast throws and the Throwable branch reports error 17.
            JSONObject result = (JSONObject) JSON.toJSON(serviceResponse);
            context.sendBridgeResult(result);
        } catch (RpcException e) {
            context.sendError(16, "network exception");
            H5Log.e(TAG, e);
        } catch (Throwable e2) {
            context.sendError(17, "unknown exception");
            H5Log.e(TAG, e2);
        }
    }

    @Override
    public void onRelease() {
    }
}
