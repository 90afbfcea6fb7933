/*
 * Starts from an intent that carries an encoded AR code and hands it to a code router for the
 * "apCode" route. onCreate logs two link-tracking stubs, builds an ARCodeRouteHost bound to this
 * activity and sets the shared CodeRouter.closeImmediately flag. It then calls initParam, which
 * fills code, scanType and sourceId from the intent extras. Routing happens only when a code was
 * decoded and the scan type is "arcode".
 */
package com.alipay.mobile.scan.as.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.phone.scancode.callback.CodeRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ARCodeRouteActivity extends BaseFragmentActivity {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = ARCodeRouteActivity.class.getSimpleName();
    /**
     * URL-decoded value of the "codeContent" extra; it stays null when the extra is empty or
     * decoding fails, and that skips routing.
     */
    private String code;
    private String scanType;
    private String sourceId;
    private CodeRouter router;
    /**
     * Holds "code" and "codeType" for the router; it is rebuilt on each onCreate that has a code.
     */
    Map<String, String> routeParams;

    /**
     * Tracking id tied to this activity; it is used both for the link stubs and as the router's
     * scan source.
     */
    private String linkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports the call as handled, the body is skipped entirely.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(this);
        final ActivityApplication activityApplication = getActivityApplication();
        // Click and launch stubs are logged only when the hosting application is a ScanApplication
        // that has a link record; otherwise tracking is silently skipped.
        if (activityApplication instanceof ScanApplication && ((ScanApplication) activityApplication).linkRecord != null) {
            long clickTime = ((ScanApplication) activityApplication).linkRecord.outElapsedRealtime;
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_CLICK", clickTime, null, linkId);
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_LAUNCH", ((ScanApplication) activityApplication).linkRecord.launchElapsedRealtime, null, linkId);
        }

        router = new ARCodeRouteHost(this);
        router.setScanSource(linkId);
        // This is a static flag, so setting it here affects every CodeRouter, not only this
        // activity's router.
        CodeRouter.closeImmediately = true;
        // initParam must run after the router exists and before the code check, because it is the
        // only place code and scanType are set.
        initParam();

        if (!TextUtils.isEmpty(code)) {
            routeParams = new HashMap<String, String>();
            routeParams.put("code", code);
            routeParams.put("codeType", scanType);
            // The comparison ignores case, so "ARCode" routes too; any other type, including null,
            // builds routeParams but routes nothing.
            if ("arcode".equalsIgnoreCase(scanType)) {
                router.routeCode("apCode", routeParams, sourceId, code);
            }
        }
    }

    private void initParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initParam()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String qrcode = extras.getString("codeContent");
                if (!TextUtils.isEmpty(qrcode)) {
                    try {
                        // For example "a%20b" or "a+b" both become "a b"; a malformed escape such
                        // as "%zz" throws IllegalArgumentException.
                        qrcode = URLDecoder.decode(qrcode, "UTF-8");
                        code = qrcode;
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        Logger.e(TAG, e.getLocalizedMessage());
                    }
                    // These are read even when decoding failed, as long as the raw extra was
                    // non-empty.
                    scanType = extras.getString("scanType", null);
                    sourceId = extras.getString("sourceId", null);
                }
            }
        }
    }

}
