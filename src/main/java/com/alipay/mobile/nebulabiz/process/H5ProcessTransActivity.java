/*
 * A transient activity that replays a bridge event from its launch intent. setH5Bridge must be
 * called before the activity starts, because onCreate reads the bridge context from a static
 * field. onCreate rebuilds the H5Event from the intent extras and dispatches it through H5Service
 * with that context. onDestroy then clears the field.
 */
package com.alipay.mobile.nebulabiz.process;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.activity.H5BaseActivity;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;
import com.alipay.mobile.nebulabiz.process.mock.H5MockBridgeContext;

public class H5ProcessTransActivity extends H5BaseActivity {
    private static final String TAG = "H5ProcessTransActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the context set before launch is visible to the instance created next. The field
     * is a single shared slot, so a second setH5Bridge before onCreate replaces the first.
     */
    private static H5BridgeContext h5BridgeContext;

    public static void setH5Bridge(H5BridgeContext h5BridgeContext) {
        H5ProcessTransActivity.h5BridgeContext = h5BridgeContext;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no event to rebuild, so the activity finishes at once.
        if (extras == null) {
            H5Log.e(TAG, "bundle==null");
            finish();
            return;
        }
        H5Event bundleToH5Event = H5ProcessUtil.bundleToH5Event(extras);
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            // An H5MockBridgeContext gets a reference to this activity before dispatch. Other
            // context types, and null, are passed on unchanged.
            if (h5BridgeContext instanceof H5MockBridgeContext) {
                ((H5MockBridgeContext) h5BridgeContext).setMainTransActivity(this);
            }
            // With no H5Service the event is not sent, and the activity is not finished here.
            h5Service.sendEvent(bundleToH5Event, h5BridgeContext);
        }
        H5Log.d(TAG, "onCreate " + extras);
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // Cleared after super.onDestroy, so a later instance does not reuse this context.
            h5BridgeContext = null;
            H5Log.d(TAG, "onDestroy");
        }
    }
}
