/*
 * Exposes a "makePhoneCall" bridge action to H5 pages that opens a tel: URI for the number given
 * in the event's "number" parameter. onPrepare registers the action on the filter, handleEvent
 * routes matching events to makePhoneCall, and makePhoneCall validates input, launches the intent
 * and reports the outcome through the bridge context. Each entry point first asks PatchProxy
 * whether an installed patch replaces it.
 */
package com.alipay.mobile.tinyappcommon.h5plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;

public class TinyMakePhoneCallPlugin extends H5SimplePlugin {
    private static final String TAG = "TinyMakePhoneCallPlugin";

    public static final String MAKE_PHONE_CALL = "makePhoneCall";

    // Hot-patch redirect hook; when a patch is installed, calls are routed through PatchProxy.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a tel: URI from the number, for example "123" becomes "tel:123", and opens it with
     * ACTION_VIEW. Missing or unparseable input yields INVALID_PARAM.
     */
    private void makePhoneCall(H5Event event, H5BridgeContext bridgeContext) {
        // If a patch handled the call, skip the original body entirely.
        if (PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false,
                "makePhoneCall(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, void.class).isSupported) {
            return;
        }
        String number = H5Utils.getString(event.getParam(), "number");
        // Empty and absent numbers are rejected before any URI is built.
        if(TextUtils.isEmpty(number)) {
            H5Log.w(TAG, "makePhoneCall...number is null");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        Uri numberUri = H5UrlHelper.parseUrl("tel:" + number);
        if(numberUri == null) {
            H5Log.w(TAG, "makePhoneCall...url is null");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        
        H5Log.d(TAG, "makePhoneCall: " + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, numberUri);

        // Starts the target in a new task, which Android requires when the starting context is not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null resolution means no installed app handles tel: URIs. That case reports
        // success=false rather than an error.
        if (intent.resolveActivity(H5Environment.getContext().getPackageManager())!= null) {
            H5Environment.startActivity(null, intent);
            // The result is only sent when a bridge context was supplied.
            if(bridgeContext != null) {
                bridgeContext.sendSuccess();
            }
        } else {
            if(bridgeContext != null) {
                bridgeContext.sendBridgeResult("success", false);
            }
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }
        // Without this registration, handleEvent never receives makePhoneCall events.
        filter.addAction(MAKE_PHONE_CALL);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            // A patched implementation's return value replaces this method's result.
            return (Boolean) result.result;
        }
        boolean handled = false;
        String action = event.getAction();
        // Any other action returns false, leaving it unhandled by this plugin.
        if (MAKE_PHONE_CALL.equals(action)) {
            makePhoneCall(event, bridgeContext);
            handled = true;
        }
        return handled;
    }
}
