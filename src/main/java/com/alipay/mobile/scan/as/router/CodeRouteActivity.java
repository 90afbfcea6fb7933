/*
 * Receives an external intent carrying a scanned code, collects its extras and routes the code
 * through CodeRouteHost as a "qrCode". onCreate logs link-tracking stubs and then creates the
 * router. It runs initParam to read the code, source and pass-through extras, and builds
 * routeParams. For the two inside sources it asks ScanSdkExportService to verify the code and then
 * relabels the source as "OuterScheme". It then routes and may defer the router's UI according to
 * a config switch.
 */
package com.alipay.mobile.scan.as.router;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.scancode.sdk.ScanSdkExportService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.phone.scancode.callback.CodeRouter;
import com.alipay.phone.scancode.param.ParamNames;
import com.alipay.phone.scancode.support.ScanRecorder;
import com.alipay.phone.scancode.support.ServicePool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 扫码路由页面(对外)
 */
public class CodeRouteActivity extends BaseFragmentActivity {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = CodeRouteActivity.class.getSimpleName();
    private String code;
    private String sourceType;
    /**
     * Extras not listed in ParamNames.allowedNames, kept as strings; initParam clears it before
     * refilling so stale keys don't survive.
     */
    private Map<String, String> extraParams = new HashMap<>();
    private String sourceAppId;

    private Bundle sceneParams;
    private CodeRouter router;
    private LowBlockingConfigService configService;

    Map<String, String> routeParams;

    private String linkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(this);
        // Tracking stubs are logged only when the application is a ScanApplication with a link
        // record.
        final ActivityApplication activityApplication = getActivityApplication();
        if (activityApplication instanceof ScanApplication && ((ScanApplication) activityApplication).linkRecord != null) {
            long clickTime = ((ScanApplication) activityApplication).linkRecord.outElapsedRealtime;
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_CLICK", clickTime, null, linkId);
            FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_LAUNCH", ((ScanApplication) activityApplication).linkRecord.launchElapsedRealtime, null, linkId);
        }

        this.router = new CodeRouteHost(this);
        this.router.setScanSource(linkId);
        // Static flag shared by every CodeRouter instance.
        CodeRouter.closeImmediately = true;
        initParam();

        if (!TextUtils.isEmpty(this.code)) {
            this.routeParams = new HashMap<String, String>();
            this.routeParams.put("code", this.code);
            ScanSdkExportService scanSdkExportService = (ScanSdkExportService) ServicePool.getInstance().findService(ScanSdkExportService.class.getName());
            ScanSdkExportService.CheckInfo checkVerifyInfo = null;
            // Starts true so that sources other than the two inside ones still pass valueFromRoute
            // downstream.
            boolean valueFromRoute = true;

            //离线码相关逻辑
            if (scanSdkExportService != null && (TextUtils.equals(this.sourceType, "alipay-inside-sdk") || TextUtils.equals(this.sourceType, "alipay-inside-wallet"))) {
                // The verify result decides both the scene fields added below and whether
                // valueFromRoute is sent; a null result means false.
                checkVerifyInfo = scanSdkExportService.checkVerifyInfo(this.code);
                if (checkVerifyInfo != null) {
                    valueFromRoute = true;
                } else {
                    valueFromRoute = false;
                }
                //告诉routeCode当前为OuterScheme
                this.sourceType = "OuterScheme";
            }

            //转换extra data
            String extraJsonData = null;
            try {
                // For example extras {foo: 5} give {"foo":"5"}; with no extras the result is "{}",
                // which is not empty, so extra_scheme is still added.
                JSONObject eParam = new JSONObject();
                for (String key: extraParams.keySet()) {
                    eParam.put(key, extraParams.get(key));
                }
                extraJsonData = eParam.toString();
            } catch(Exception e) {
                Logger.e(TAG, "onCreate(Json Error): " + e.getMessage());
            }

            //发外码透传给Route的参数
            String params = null;
            try {
                // putOpt drops null values, so a null scene or channel id is simply omitted. For a
                // verified inside code the result is
                // {"scene":…,"sceneChannelId":…,"valueFromRoute":"true"}. An unverified inside
                // code gives "{}", and any other source gives {"valueFromRoute":"true"}.
                JSONObject extraParam = new JSONObject();
                if (checkVerifyInfo != null) {
                    extraParam.putOpt("scene", checkVerifyInfo.scene);
                    extraParam.putOpt("sceneChannelId", checkVerifyInfo.sceneChannelId);
                }
                if (valueFromRoute) {
                    extraParam.putOpt("valueFromRoute", "true");
                }
                params = extraParam.toString();
            } catch(Exception e) {
                Logger.e(TAG, "onCreate(Json Error): " + e.getMessage());
            }

            // The sign bucket is cleared only after the scene fields have been copied out of
            // checkVerifyInfo.
            if (checkVerifyInfo != null && scanSdkExportService != null) {
                scanSdkExportService.clearSignBucket();
            }

            // Empty only when building the JSON threw, in which case the key is left out.
            if (!TextUtils.isEmpty(extraJsonData)) {
                this.routeParams.put("extra_scheme", extraJsonData);
            }
            Logger.d(TAG, "The extraData is " + extraJsonData);

            // The literal fallback is reached only if building params threw, and it keeps the
            // valueFromRoute hint when it applies.
            if (TextUtils.isEmpty(params)) {
                if (valueFromRoute) {
                    this.routeParams.put("scan_transmission_params", "{\"valueFromRoute\":\"true\"}");
                }
            } else {
                //发外码透传给Route的参数
                this.routeParams.put("scan_transmission_params", params);
            }

            if (!TextUtils.isEmpty(sourceAppId)) {
                this.routeParams.put("sourceAppId",sourceAppId);
            }

            // Recorded before routing, with the possibly rewritten sourceType.
            ScanRecorder.recordCoderRouterResult(this.code,sourceType,sourceAppId);
            sceneParams = getActivityApplication().getSceneParams();
            Logger.d(TAG,"The mOriginFromOuterParams: "+sceneParams);

            // Launch extras must be set before routeCode so the router sees the application's
            // scene params.
            router.setLaunchExtras(sceneParams);
            this.router.routeCode("qrCode", this.routeParams, this.sourceType, this.code);
            if (activityApplication instanceof ScanApplication) {
                configService = ((ScanApplication)activityApplication).getConfigService();
                // The UI is deferred only when the config value is "yes", in any letter case; a
                // missing service or any other value leaves it alone.
                if (configService != null && "yes".equalsIgnoreCase(configService.getConfig("scan_start_app_ui"))) {
                    this.router.deferUi();
                }

            }
        }
    }

    /**
     * Reads the extras only when "qrcode" is non-empty; otherwise code stays null and onCreate
     * routes nothing.
     */
    private void initParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initParam()", new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String qrcode = extras.getString("qrcode");
                if (!TextUtils.isEmpty(qrcode)) {
                    this.code = qrcode;
                    // The "sourceId" extra becomes sourceType, which onCreate compares against the
                    // inside-source names.
                    this.sourceType = extras.getString("sourceId", null);
                    this.sourceAppId = extras.getString("sourceAppId",null);
                    extraParams.clear();
                    Set<String> keySet = extras.keySet();
                    for (String key: keySet) {
                        // Names in allowedNames are skipped, so only extras outside that set are
                        // passed through as extra data.
                        if (ParamNames.allowedNames.contains(key)) {
                            //过滤参数
                            continue;
                        }
                        Object value = extras.get(key);
                        if (value == null) {
                            continue;
                        }
                        // Values of any type are stringified, so 5 becomes "5"; null values and
                        // empty strings are dropped.
                        String valStr = String.valueOf(value);
                        if (!TextUtils.isEmpty(valStr)) {
                            extraParams.put(key, valStr);
                        }
                    }
                }
            }
        }
    }

}
