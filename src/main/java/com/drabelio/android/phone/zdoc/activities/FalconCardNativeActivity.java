/*
 * Reads a remote configuration string from the bio app description, records start events through
 * ZdocRecordService, and then opens either a guide web page or the capture screen. onCreate sets
 * the session base params, logs startZdoc and calls startVerify with the guide allowed.
 * startVerify parses the config with fastjson, records round params and the capture mode, and
 * registers this activity, itself as callback and the service manager on the FalconTaskManager
 * singleton. As a CardManagerCallBack it receives navigation results in onNaviResult and the final
 * ZdocResponse in onResult, which is turned into a BioFragmentResponse, sent, and followed by
 * finishing.
 */
package com.drabelio.android.phone.zdoc.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.local.apsecurity.ApSecurityService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.security.bio.workspace.BioFragmentContainer;
import com.alipay.mobile.security.bio.workspace.BioFragmentResponse;
import com.drabelio.android.phone.zdoc.cardmanager.CardManagerCallBack;
import com.drabelio.android.phone.zdoc.cardmanager.FalconTaskManager;
import com.drabelio.android.phone.zdoc.cardmanager.LaunchCaptureTask;
import com.drabelio.android.phone.zdoc.cardmanager.ZdocResponse;
import com.drabelio.android.phone.zdoc.module.DocModule;
import com.drabelio.android.phone.zdoc.module.ZdocRemoteConfig;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;

import java.util.HashMap;
import java.util.Map;

public class FalconCardNativeActivity extends BioFragmentContainer implements CardManagerCallBack{

    /**
     * Raw config string from mBioAppDescription.getCfg(); onNaviResult reuses it to rerun
     * startVerify, so onCreate must set it before any navigation result arrives.
     */
    private String remoteProtocol = "";

    private ZdocRecordService recordService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BioLog.e("onCreate()...");
        super.onCreate(savedInstanceState);
        // Both are needed below; without either one the activity finishes at once and nothing is
        // recorded or launched.
        if(mBioAppDescription == null || mBioServiceManager == null) {
            BioLog.e("invalid params");
            finish();
            return;
        }

        remoteProtocol = mBioAppDescription.getCfg();

        // Shared by onCreate, startVerify and onResult for event logging.
        recordService =mBioServiceManager.getBioService(ZdocRecordService.class);

        // These tag later record calls for the session; productId and sdkVersion are fixed
        // strings.
        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("productId", "drabelio_zdoc");
        baseParams.put("sdkVersion", "3.0");
        baseParams.put("bisToken", mBioAppDescription.getBistoken());
        // The static token is tried first. Only when it is null or empty is the ApSecurityService
        // instance asked; if that service is missing, the empty value is stored as it is.
        String apdidToken = ApSecurityService.getStaticApDidToken();
        if(TextUtils.isEmpty(apdidToken)){
            ApSecurityService apSecurityService = BioServiceManager.getCurrentInstance().getBioService(ApSecurityService.class);
            if(apSecurityService != null){
                apdidToken  = apSecurityService.getApDidToken();
            }
        }
        baseParams.put("apdidToken", apdidToken);
        recordService.setBaseParams(baseParams);

        // The startZdoc event logs the full raw config and the device brand.
        Map<String, String> startEvent = new HashMap<>();
        startEvent.put("params", remoteProtocol);
        startEvent.put("deviceBrand", Build.BRAND);
        recordService.record("startZdoc", startEvent);

        // true lets startVerify open the guide page on this first pass.
        startVerify(remoteProtocol, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNaviResult(JSONObject jsonObject) {
        BioLog.d("onNaviResult()....response:" + jsonObject);
        // A null response is only logged, and the activity keeps running.
        if (jsonObject != null) {
            String navi_action = "";
            if (jsonObject.containsKey("navi_action")) {
                navi_action = jsonObject.getString("navi_action");
            }

            // Only navi_action id_detect goes on to capture, this time skipping the guide. Any
            // other value, including a missing key that leaves the string empty, sends a failed
            // response with errorCode 202 and finishes.
            if ("id_detect".equals(navi_action)) {
                startVerify(remoteProtocol, false);
            } else {
                BioFragmentResponse response = new BioFragmentResponse();
                response.isSucess = false;
                response.errorCode = 202;
                sendResponse(response);
                finishActivity(false);
            }
        } else {
            BioLog.e("onNaviResult()...invalid response");
        }
    }

    private void startVerify(String remoteProtocol, boolean useGuide) {
        BioLog.d("gotoNewFalconVerify()...");

        // A parse exception falls back to a default ZdocRemoteConfig instead of aborting.
        ZdocRemoteConfig zdocCfg = null;
        try{
            zdocCfg = JSON.parseObject(remoteProtocol, ZdocRemoteConfig.class);
        }catch(Exception e){
            zdocCfg = new ZdocRemoteConfig();
        }

        Map<String, String> roundParams = new HashMap<>();
        roundParams.put("sceneId", zdocCfg.getSceneCode());
        // docType is taken from the first module only; the module count is logged as maxPage
        // below.
        roundParams.put("docType", zdocCfg.getModules().get(0).getColl().getDocType());
        recordService.setBaseParams(roundParams);

        Map<String, String> startEvent = new HashMap<>();
        // The captureMode value is logged under the key captureResult.
        startEvent.put("captureResult", Integer.toString(zdocCfg.getCaptureMode()));
        startEvent.put("maxPage", Integer.toString(zdocCfg.getModules().size()));
        recordService.record("captureMode", startEvent);

        // The singleton must hold the activity, callback and service manager before capture
        // starts, because manager.activity is the Intent's context below and LaunchCaptureTask is
        // handed the manager itself.
        FalconTaskManager.getInstance().activity = this;
        FalconTaskManager.getInstance().callback = this;
        FalconTaskManager.getInstance().bioServiceManager = mBioServiceManager;


        // Example: on the first pass, showGuidePage 1 with a non-empty guidePageUrl opens the web
        // guide and returns. showGuidePage 0, an empty URL, or useGuide false goes straight to
        // capture.
        if (useGuide && zdocCfg.getShowGuidePage() == 1
                && !StringUtil.isNullorEmpty(zdocCfg.getGuidePageUrl())) {
            gotoWebview(zdocCfg.getGuidePageUrl());
            return;
        }

        FalconTaskManager manager = FalconTaskManager.getInstance();
        BioAppDescription appDescription = mBioAppDescription;
        Intent intent = new Intent();
        // The parsed config and the app description travel as Intent extras, so each must be a
        // type that putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("remote_protocol", zdocCfg);
        intent.putExtra("extra_param", appDescription);
        intent.setClass(manager.activity, ZdocCaptureActivity.class);
        // Smartisan devices launch the capture screen after a short delay
        if ("smartisan".equals(Build.MANUFACTURER)) {
            new Handler().postDelayed(new LaunchCaptureTask(manager, intent), 100L);
        } else {
            manager.activity.startActivity(intent);
        }
    }

    @Override
    public void onResult(ZdocResponse falconCardResponse) {

        Map<String, String> endParams = new HashMap<>();
        endParams.put("zdocResult", Integer.toString(falconCardResponse.resultCode));
        recordService.record("endZdoc", endParams);

        // Only productRetCode 1001 counts as success. isSucess, suggest and resultMessage are set
        // only when an uploadResult exists.
        if (null != falconCardResponse) {
            BioFragmentResponse response = new BioFragmentResponse();
            if (falconCardResponse.uploadResult != null) {
                response.isSucess = falconCardResponse.uploadResult.productRetCode == 1001;
                response.suggest = falconCardResponse.uploadResult.productRetCode;
                response.resultMessage = falconCardResponse.uploadResult.subMsg;
                // The whole upload result is also serialized to JSON under upload_response.
                response.ext.put("upload_response",  com.alibaba.fastjson.JSON.toJSONString(falconCardResponse.uploadResult));
            }

            response.errorCode = falconCardResponse.resultCode;
            // extras are merged after upload_response, so an extras key with that name would
            // replace it.
            response.ext.putAll(falconCardResponse.extras);
            response.token = getAppDescription().getBistoken();
            sendResponse(response);
            finishActivity(false);
        }
    }

    //打开WebView页
    private void gotoWebview(String filterUrl){
        BioLog.d("gotoWebview()...");
        // The guide URL goes under the same remote_protocol key that NavigationActivity reads as
        // its URL.
        Intent intent = new Intent();
        intent.putExtra("remote_protocol", filterUrl);
        intent.setClass(this, NavigationActivity.class);
        startActivity(intent);
    }
}
