/*
 * Callback used when a plain scan has a data type but no callback URL. It turns the returned
 * string straight into the result URI, tags it with the activity's maType, reports success to the
 * scan service and closes the activity.
 */
package com.alipay.mobile.scan.tool;

import android.content.Intent;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class RouteInfosResultHandler implements RouteInfosCallback {
    public static ChangeQuickRedirect redirectTarget;
    final ToolsCaptureActivity activity;

    RouteInfosResultHandler(ToolsCaptureActivity toolsCaptureActivity) {
        this.activity = toolsCaptureActivity;
    }

    @Override
    public final void returnRouteInfos2(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, redirectTarget, false, "returnRouteInfos(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.putExtra("MaType", this.activity.maType);
            // A null string becomes empty so Uri.parse gets a value; success is still reported.
            if (str == null) {
                str = "";
            }
            intent.setData(Uri.parse(str));
            this.activity.setResult(-1, intent);
            ToolsCaptureActivity.notifyCaller2Static(this.activity, true, intent);
            this.activity.finish();
        }
    }
}
