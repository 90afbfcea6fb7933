/*
 * Opens the network-check screen for a page that failed to load. It passes along the failing url,
 * its error_code and a reason. The activity is started through the micro-application context on
 * the top running app. Nothing happens when no App node is bound, and a failure to start is only
 * logged.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulacore.ui.H5NetworkCheckActivity;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.Remote;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

public class ShowNetWorkCheckActivityBridgeExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = NXLogger.makeLogTag("ShowNetWorkCheckActivityBridgeExtension");

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        // No Permission object is supplied for this action.
        return null;
    }

    @ActionFilter
    @Remote
    public void showNetWorkCheckActivity(@BindingParam("url") String url, @BindingParam("error_code") String error_code, @BindingParam("reason") String reason, @BindingNode(App.class) App app) {
        if (PatchProxy.proxy(new Object[]{url , error_code , reason , app}, this, changeQuickRedirect, false, "showNetWorkCheckActivity(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.nebulax.app.App)", new Class[]{String.class, String.class, String.class, App.class}, Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(logTag, "showNetWorkCheckActivity, url = " + url + ", error_code = " + error_code + ", reason = " + reason + ", app = " + app);

        // Without an App there is no Context to build the Intent from, so the call does nothing
        // and sends no result.
        if(app != null) {
            // This Context is used only to name the target activity class; the actual start goes
            // through the micro-application context below.
            Context context = app.getAppContext().getContext();
            Intent intent = new Intent(context, H5NetworkCheckActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("error_code", error_code);
            intent.putExtra("reason", reason);
            try {
                MicroApplicationContext msgContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                // Any exception from looking up the context or starting the activity is logged and
                // swallowed, so the caller sees no error.
                msgContext.startActivity(msgContext.findTopRunningApp(), intent);
            }catch (Exception e) {
                NXLogger.e(logTag, "showNetWorkCheckActivity, " + e.toString());
            }
        }
    }
}
