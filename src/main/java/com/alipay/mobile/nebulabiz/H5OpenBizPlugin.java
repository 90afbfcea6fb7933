/*
 * Handles the saveBizResult bridge call: it reads nebulaAuthCodeKey from the hosting page's
 * parameters, takes the auth object from the call's parameters and passes both to the registered
 * H5BizProvider. onPrepare adds the action to the event filter. For that action, handleEvent
 * answers success whatever happened to the payload, and it returns false for every other action.
 */
package com.alipay.mobile.nebulabiz;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5BizProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5OpenBizPlugin extends H5SimplePlugin {

    private static final String TAG = "H5OpenBizPlugin";

    private static final String BIZ_AUTH = "auth";

    private static final String SAVE_BIZ_RESULT = "saveBizResult";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare(H5EventFilter filter) {
        // When the redirect hook reports that it handled the call, its work replaces this whole
        // body.
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare(filter);
        filter.addAction(SAVE_BIZ_RESULT);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // The hook may supply the result itself, and only when it does not does the normal
        // dispatch below run.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String action = event.getAction();
        if (action.equals(SAVE_BIZ_RESULT)) {
            JSONObject param = event.getParam();
            H5Page page = event.getH5page();
            // The key stays empty when there is no page or the page has no parameters, so the
            // provider still gets a non-null key.
            String nebulaAuthCodeKey = "";
            if (page != null && page.getParams() != null) {
                nebulaAuthCodeKey = H5Utils.getString(page.getParams(), "nebulaAuthCodeKey");
            }
            H5Log.d("H5OpenBizPlugin", "AUTH_CODE_KEY : " + nebulaAuthCodeKey);
            H5BizProvider h5BizProvider = (H5BizProvider) H5Utils.getProvider(H5BizProvider.class.getName());
            // A missing param, a missing auth entry or an absent provider skips the save without
            // any log, but success is still sent below.
            if (param != null && param.containsKey("auth") && h5BizProvider != null) {
                Object authObject = param.get("auth");
                // Only a JSON object is accepted as the auth payload; for example, auth given as a
                // plain string is logged as invalid and dropped.
                if (authObject instanceof JSONObject) {
                    h5BizProvider.saveBizResult(nebulaAuthCodeKey, (JSONObject) authObject);
                } else {
                    H5Log.d("H5OpenBizPlugin", "invalid params");
                }
            }
            // Sent on every path through this action, including those where nothing was saved.
            bridgeContext.sendSuccess();
            return true;
        }
        // False marks any other action as not handled here.
        return false;
    }
}
