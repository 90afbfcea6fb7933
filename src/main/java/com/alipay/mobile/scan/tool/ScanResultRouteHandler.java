/*
 * Callback for Rpc-mode routing. It takes the URI of the first route in the returned JSON,
 * re-encodes the scanned text into the caller's charset and builds the result intent. It reports
 * success to the scan service only when a URI was found, then closes the activity. The scan result
 * and its source are held from the moment routing starts.
 */
package com.alipay.mobile.scan.tool;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.scan.biz.RouteInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

public final class ScanResultRouteHandler implements RouteInfosCallback {
    public static ChangeQuickRedirect redirectTarget;
    final ToolsCaptureActivity activity;
    /**
     * Chooses the imageChannel extra: true gives album, false gives camera.
     */
    final boolean fromAlbum;
    final MaScanResult result;

    ScanResultRouteHandler(ToolsCaptureActivity toolsCaptureActivity, MaScanResult maScanResult, boolean z) {
        this.activity = toolsCaptureActivity;
        this.result = maScanResult;
        this.fromAlbum = z;
    }

    @Override
    public final void returnRouteInfos2(String str) {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{str}, this, redirectTarget, false, "returnRouteInfos(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            String str2 = null;
            if (str != null) {
                List<RouteInfo> createListFromJson = RouteInfo.createListFromJson(str);
                // A null or empty list leaves the URI null, which later turns the report into a
                // failure.
                if (createListFromJson != null && createListFromJson.size() > 0) {
                    str2 = createListFromJson.get(0).getUri();
                }
            }
            String str3 = this.result.text;
            // Transcodes only when the result charset, the text and the service charset are all
            // non-empty and the two charsets differ. The text's bytes in the scan charset are then
            // reread in the service charset, and an unknown charset name keeps the original text.
            if (!TextUtils.isEmpty(this.result.charset) && !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(this.activity.serviceCharset) && !TextUtils.equals(this.result.charset, this.activity.serviceCharset)) {
                try {
                    str3 = new String(str3.getBytes(this.result.charset), this.activity.serviceCharset);
                } catch (UnsupportedEncodingException e) {
                    str3 = this.result.text;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("etaoResultType", String.valueOf(this.result.type));
            intent.putExtra("MaType", this.activity.maType);
            intent.putExtra("codeType", ToolsCaptureActivity.resolveCodeType(this.result));
            intent.putExtra("codeContent", str3);
            intent.putExtra("imageChannel", this.fromAlbum ? "album" : "camera");
            // The URI extra and the intent data are set only when a route URI exists.
            if (!TextUtils.isEmpty(str2)) {
                intent.putExtra("serviceResultServerText", str2);
                intent.setData(Uri.parse(str2));
            }
            this.activity.setResult(-1, intent);
            ToolsCaptureActivity toolsCaptureActivity = this.activity;
            // With no URI the result intent is still set, but the service is told the scan failed.
            if (TextUtils.isEmpty(str2)) {
                z = false;
            }
            ToolsCaptureActivity.notifyCaller2Static(toolsCaptureActivity, z, intent);
            this.activity.finish();
        }
    }
}
