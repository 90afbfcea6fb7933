/*
 * Hosts a scan fragment configured from the launching intent, acts as that fragment's result
 * router, and reports the outcome to the ScanService. onCreate reads intent extras into
 * serviceState, serviceCharset and the fragment arguments, then creates a CaptureController that
 * routes codes later. When a code arrives, routeBarQrCode2 either returns the text to the caller
 * at once or hands it to the controller with a callback chosen by serviceState. finish and back
 * report a failure to the service unless finishNotified is already set, which the direct result
 * path does before finishing.
 */
package com.alipay.mobile.scan.tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.mobile.scan.app.ScanLinkRecord;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.mobile.scan.ui.ScanResultRouter;
import com.alipay.phone.scancode.callback.CodeRouter;
import com.alipay.phone.scancode.config.ScanLayoutIds;
import com.alipay.phone.scancode.config.ScanViewIds;
import com.alipay.phone.scancode.logging.LinkTracker;
import com.alipay.phone.scancode.provider.ConfigServiceProvider;
import com.alipay.phone.scancode.support.ImmersionSupport;
import com.alipay.phone.scancode.support.ScanDataPoster;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ToolsCaptureActivity extends BaseFragmentActivity implements ScanResultRouter, ConfigServiceProvider {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Package-visible so CaptureController can reset it. It is created in onCreate, so
     * onActivityResult relies on onCreate having run.
     */
    BaseScanFragment scanFragment;
    /**
     * Set only when the application is a ScanApplication; otherwise it stays null, which
     * getConfigService returns and which skips the deferred UI check.
     */
    private LowBlockingConfigService configService;
    /**
     * The direct result path sets this after notifying; finish and onBackPressed each set it after
     * reporting a failure.
     */
    private boolean finishNotified;
    /**
     * Starts as Scan; onCreate switches it to Rpc or Route from boolean intent extras.
     */
    private ScanService.ServiceState serviceState = ScanService.ServiceState.Scan;
    private ScanService scanService;
    /**
     * Target charset for the scanned text, taken from the serviceCharset extra; a null value
     * disables transcoding.
     */
    String serviceCharset;
    /**
     * Set for each routed result and read by both route callbacks when they build their intent.
     */
    String maType;
    /**
     * All intent extras; supplies sourceId and extra, and is null when the intent carries none.
     */
    private Bundle extraBundle;
    private Bundle sceneParams;
    private CodeRouter controller;
    /**
     * Link id from FullLinkSdk, shared with the controller, the fragment and every link log call.
     */
    private String id;

    // Lets the route callbacks in this package report the result to the caller.
    static void notifyCaller2Static(ToolsCaptureActivity theActivity, boolean isSuccess, Intent resultIntent) {
        theActivity.notifyCaller2(isSuccess, resultIntent);
    }

    /**
     * Looks up the ScanService on every call and keeps it in scanService before passing the
     * outcome on.
     */
    private void notifyCaller2(boolean isSuccess, Intent resultIntent) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : 0), resultIntent}, this, redirectTarget, false, "notifyCaller(boolean,android.content.Intent)", new Class[]{Boolean.TYPE, Intent.class}, Void.TYPE).isSupported) {
            this.scanService = (ScanService) this.mApp.getMicroApplicationContext().getExtServiceByInterface(ScanService.class.getName());
            this.scanService.notifyScanResult(isSuccess, resultIntent);
        }
    }

    /**
     * Maps the engine type to the caller's code kind. PRODUCT, MEDICINE and EXPRESS give BAR; QR
     * and TB_ANTI_FAKE give QR; DM and PDF417 keep their names; any other type also falls back to
     * QR.
     */
    static String resolveCodeType(MaScanResult maResult) {
        String codeType2;
        if (MaScanType.PRODUCT == maResult.type || MaScanType.MEDICINE == maResult.type || MaScanType.EXPRESS == maResult.type) {
            codeType2 = "BAR";
        } else if (MaScanType.QR == maResult.type || MaScanType.TB_ANTI_FAKE == maResult.type) {
            codeType2 = "QR";
        } else if (MaScanType.DM == maResult.type) {
            codeType2 = "DM";
        } else {
            codeType2 = MaScanType.PDF417 == maResult.type ? "PDF417" : "QR";
        }
        return codeType2;
    }

    @Override
    public final LowBlockingConfigService getConfigService() {
        return this.configService;
    }

    @Override
    public final boolean shouldIgnoreResult(MaScanResult maScanResult) {
        // No scan result is ever filtered out before routing.
        return false;
    }

    @Override
    public final boolean routeBarQrCode3(MaScanResult maScanResult) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{maScanResult}, this, redirectTarget, false, "routeBarQrCode(com.alipay.mobile.mascanengine.MaScanResult)", new Class[]{MaScanResult.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Single-argument routing counts as a camera scan.
        return routeBarQrCode2(maScanResult, false);
    }

    @Override
    public final boolean routeBarQrCode2(MaScanResult maScanResult, boolean z) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{maScanResult, new Byte(z ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "routeBarQrCode(com.alipay.mobile.mascanengine.MaScanResult,boolean)", new Class[]{MaScanResult.class, Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A null result is reported as handled without notifying anyone.
        if (maScanResult == null) {
            return true;
        }
        // Unlike resolveCodeType, DM and PDF417 share the lottery kind and unknown types become
        // error. For example, a PDF417 code gets maType lottery and codeType PDF417.
        this.maType = (MaScanType.PRODUCT == maScanResult.type || MaScanType.MEDICINE == maScanResult.type || MaScanType.EXPRESS == maScanResult.type) ? "barCode" : (MaScanType.QR == maScanResult.type || MaScanType.TB_ANTI_FAKE == maScanResult.type) ? "qrCode" : (MaScanType.DM == maScanResult.type || MaScanType.PDF417 == maScanResult.type) ? "lottery" : "error";
        String str = maScanResult.text;
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("dataType");
        String stringExtra2 = intent.getStringExtra("callBackUrl");
        // The sourceId from the launch extras travels with each routed request.
        String string = this.extraBundle != null ? this.extraBundle.getString("sourceId", null) : null;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("code", str);
        // Only the lottery kind needs codeType to tell DM from PDF417.
        if (TextUtils.equals(this.maType, "lottery")) {
            if (maScanResult.type == MaScanType.DM) {
                hashMap.put("codeType", "dm");
            } else if (maScanResult.type == MaScanType.PDF417) {
                hashMap.put("codeType", "pdf417");
            }
        }
        hashMap.put("imageChannel", z ? "album" : "camera");
        String string2 = this.extraBundle != null ? this.extraBundle.getString("extra", null) : null;
        if (!TextUtils.isEmpty(string2)) {
            hashMap.put("extra", string2);
        }
        // Direct path: a plain scan with neither callBackUrl nor dataType returns the text itself
        // as the result URI, after the same charset transcoding that ScanResultRouteHandler
        // applies.
        if (this.serviceState == ScanService.ServiceState.Scan && TextUtils.isEmpty(stringExtra2) && TextUtils.isEmpty(stringExtra)) {
            String str2 = maScanResult.text;
            if (!TextUtils.isEmpty(maScanResult.charset) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(this.serviceCharset) && !TextUtils.equals(maScanResult.charset, this.serviceCharset)) {
                try {
                    str2 = new String(str2.getBytes(maScanResult.charset), this.serviceCharset);
                } catch (UnsupportedEncodingException e) {
                    str2 = maScanResult.text;
                }
            }
            Intent intent2 = new Intent();
            intent2.setData(Uri.parse(str2));
            intent2.putExtra("etaoResultType", String.valueOf(maScanResult.type));
            intent2.putExtra("MaType", this.maType);
            intent2.putExtra("codeType", resolveCodeType(maScanResult));
            intent2.putExtra("codeContent", str2);
            intent2.putExtra("imageChannel", z ? "album" : "camera");
            setResult(-1, intent2);
            notifyCaller2(true, intent2);
            // Set before finish so that finish does not send a second, failing notification.
            this.finishNotified = true;
            finish();
            // The transcoded text replaces the raw one so the posted scan data matches what the
            // caller received.
            str = str2;
        } else {
            // Reached for Rpc, for Route, or for Scan with a callBackUrl; the inner else is a Scan
            // with only dataType set.
            if (this.serviceState != ScanService.ServiceState.Scan || !TextUtils.isEmpty(stringExtra2)) {
                if (this.serviceState == ScanService.ServiceState.Rpc) {
                    // Only Rpc passes a callback, which later builds the full result intent from
                    // the scan.
                    this.controller.routeCodeForTools(this.maType, hashMap, stringExtra, stringExtra2, new ScanResultRouteHandler(this, maScanResult, z), string, this.serviceState);
                } else {
                    // Route, or Scan with a callBackUrl, passes no callback, so no route result
                    // comes back to this class.
                    this.controller.routeCodeForTools(this.maType, hashMap, stringExtra, stringExtra2, null, string, this.serviceState);
                }
            } else {
                // Routed as qrCode whatever maType is; the returned string becomes the result URI.
                this.controller.routeCodeForTools("qrCode", hashMap, stringExtra, stringExtra2, new RouteInfosResultHandler(this), string, this.serviceState);
            }
        }
        // Posted for every non-null result after any routing has been started, and the result
        // always counts as handled.
        ScanDataPoster.postUserScanData(str, this.maType);
        return true;
    }

    @Override
    public final String getSourceId2() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getSourceId()", new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Returns an empty string, not null, when there are no extras or no sourceId.
        return this.extraBundle == null ? "" : this.extraBundle.getString("sourceId", "");
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            super.finish();
            // Closing without a reported result tells the service the scan failed.
            if (!this.finishNotified) {
                notifyCaller2(false, null);
                this.finishNotified = true;
            }
            // Zero resources suppress the close animation, matching the open transition in
            // onCreate.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectTarget, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            // Forwards results to the fragment, which assumes onCreate has already created it.
            this.scanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            super.onBackPressed();
            // Going back with no result reported is treated as a failed scan.
            if (!this.finishNotified) {
                notifyCaller2(false, null);
                this.finishNotified = true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectTarget, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The link id is fetched first because the later log stubs, the controller and the
            // fragment all use it.
            this.id = FullLinkSdk.getDriverApi().getLinkIdByObject(this);
            ActivityApplication theApp = getActivityApplication();
            if (theApp instanceof ScanApplication) {
                if (((ScanApplication) theApp).linkRecord != null) {
                    long lastTime = ((ScanApplication) theApp).linkRecord.outElapsedRealtime;
                    // Logs the click and launch phases with the elapsed-realtime values stored in
                    // the link record.
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_CLICK", lastTime, null, this.id);
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_LAUNCH", ((ScanApplication) theApp).linkRecord.launchElapsedRealtime, null, this.id);
                    ((ScanApplication) theApp).linkRecord.activityCreateTimestamp = System.currentTimeMillis();
                    // activityCreateTimestamp, stamped just above, is later read by
                    // CaptureController for launchTime. The second argument is create minus
                    // appDispatchTimestamp: for example, 2120 − 2000 = 120.
                    LinkTracker.LinkActivityIn2(((ScanApplication) theApp).linkRecord.outTimestamp, ((ScanApplication) theApp).linkRecord.activityCreateTimestamp - ((ScanApplication) theApp).linkRecord.appDispatchTimestamp);
                }
                this.configService = ((ScanApplication) theApp).getConfigService();
            }
            // Immersive layout is decided from configService, which is still null when the
            // application is not a ScanApplication.
            if (ImmersionSupport.isSupportImmersion(this.configService)) {
                getWindow().getDecorView().setSystemUiVisibility(1280);
                getWindow().addFlags(Integer.MIN_VALUE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A status bar colour of 0 is fully transparent in ARGB; this setter exists
                    // only on Lollipop and later.
                    getWindow().setStatusBarColor(0);
                }
            }
            setContentView(ScanLayoutIds.toolsCapture);
            // Zero resources disable the open animation.
            overridePendingTransition(0, 0);
            this.finishNotified = false;
            this.controller = new CaptureController(this, (byte) 0);
            this.controller.setScanSource(this.id);
            // This is a static field, so setting it affects every CodeRouter, not just this
            // controller.
            CodeRouter.closeImmediately = true;
            this.scanFragment = new BaseScanFragment();
            this.scanFragment.setLinkedId(this.id);
            // Defaults are scan_type_ma with the main UI; the scanType extra may swap the UI kind
            // below.
            Bundle arg = new Bundle();
            arg.putString("key_scan_type", "scan_type_ma");
            arg.putString("key_ma_ui_type", "ui_main");
            Intent intent = getIntent();
            if (intent != null) {
                this.extraBundle = intent.getExtras();
                // Route is checked after Rpc, so Route wins when both extras are true.
                if (intent.getBooleanExtra("rpcSupport", false)) {
                    this.serviceState = ScanService.ServiceState.Rpc;
                }
                if (intent.getBooleanExtra("routeSupport", false)) {
                    this.serviceState = ScanService.ServiceState.Route;
                }
                String scanType = intent.getStringExtra("scanType");
                // Matching ignores case; any other or missing scanType keeps ui_main.
                if ("bar".equalsIgnoreCase(scanType)) {
                    arg.putString("key_scan_type", "scan_type_ma");
                    arg.putString("key_ma_ui_type", "ui_tool_bar");
                } else if ("qr".equalsIgnoreCase(scanType)) {
                    arg.putString("key_scan_type", "scan_type_ma");
                    arg.putString("key_ma_ui_type", "ui_tool_qr");
                } else if ("lottery".equalsIgnoreCase(scanType)) {
                    arg.putString("key_scan_type", "scan_type_ma");
                    arg.putString("key_ma_ui_type", "ui_tool_lottery");
                }
                String text = intent.getStringExtra("viewText");
                if (!TextUtils.isEmpty(text)) {
                    arg.putString("key_notice_text", text);
                }
                String titleText = intent.getStringExtra("titleText");
                if (!TextUtils.isEmpty(titleText)) {
                    arg.putString("titleText", titleText);
                }
                String actionText = intent.getStringExtra("actionText");
                String actionUrl = intent.getStringExtra("actionUrl");
                // Action text and URL are passed only as a pair, and the UI config is passed only
                // along with them.
                if (!TextUtils.isEmpty(actionText) && !TextUtils.isEmpty(actionUrl)) {
                    arg.putString("actionText", actionText);
                    arg.putString("actionUrl", actionUrl);
                    String actionUiConfig = intent.getStringExtra("actionUiConfig");
                    if (!TextUtils.isEmpty(actionUiConfig)) {
                        arg.putString("actionUiConfig", actionUiConfig);
                    }
                }
                this.serviceCharset = intent.getStringExtra("serviceCharset");
                // notSupportAlbum defaults to false when the extra is absent.
                arg.putBoolean("notSupportAlbum", intent.getBooleanExtra("notSupportAlbum", false));
            }
            if (this.extraBundle != null) {
                // Both values may be null; they are copied as given.
                arg.putString("extra", this.extraBundle.getString("extra", null));
                arg.putString("sourceId", this.extraBundle.getString("sourceId", null));
            }
            this.scanFragment.setArguments(arg);
            // The fragment hands its scan results to this activity through the ScanResultRouter
            // methods above.
            this.scanFragment.setRouter(this);
            getSupportFragmentManager().beginTransaction().replace(ScanViewIds.fragmentContainer, this.scanFragment).commit();
            // The application's scene params become the controller's launch extras.
            this.sceneParams = getActivityApplication().getSceneParams();
            Logger.d("ToolsCaptureActivity", "mOriginFromOuterParams: " + this.sceneParams);
            this.controller.setLaunchExtras(this.sceneParams);
            // The UI is deferred only when a config service exists and its scan_start_app_ui value
            // is yes, ignoring case.
            if (this.configService != null && "yes".equalsIgnoreCase(this.configService.getConfig("scan_start_app_ui"))) {
                this.controller.deferUi();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onRestart()", new Class[0], Void.TYPE).isSupported) {
            super.onRestart();
            ActivityApplication theApp = getActivityApplication();
            if (theApp != null && (theApp instanceof ScanApplication)) {
                ScanLinkRecord linkRecord = ((ScanApplication) theApp).linkRecord;
                if (linkRecord != null) {
                    // CaptureController.createPerfData copies this into the timing data's
                    // cancelled flag.
                    linkRecord.fromRestart = true;
                }
            }
            // The restart is logged against the same link id, even when there is no link record.
            FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_RESTART", "1", null, this.id);
        }
    }
}
