/*
 * Answers the queryPreRpcRequest bridge call by looking up the registered H5NewPreRpcProvider and
 * giving it the event and bridge context, so the provider produces the reply. The work happens in
 * interceptEvent rather than handleEvent, once onPrepare has added the action to the filter.
 */
package com.alipay.mobile.nebulabiz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5NewPreRpcProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5PreRpcPlugin extends H5SimplePlugin {
    
    private static final String QUERY_RPC_REQUEST = "queryPreRpcRequest";
    
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        filter.addAction(QUERY_RPC_REQUEST);
    }
    
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        final String action = event.getAction();
        if(QUERY_RPC_REQUEST.equals(action)){
            // The provider is looked up on each call and used directly, so one must be registered
            // before a page sends this query.
            H5NewPreRpcProvider h5NewPreRpcProvider = (H5NewPreRpcProvider)H5Utils.getProvider(H5NewPreRpcProvider.class.getName());
            h5NewPreRpcProvider.getPreRpcResult(event, bridgeContext);
        }
        // True is returned for every event that reaches this method, not only for
        // queryPreRpcRequest.
        return true;
    }
}
