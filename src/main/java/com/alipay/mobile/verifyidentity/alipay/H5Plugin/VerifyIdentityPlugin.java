/*
 * Serves the H5 bridge action "verifyIdentity": onPrepare subscribes to it and interceptEvent does
 * all the work, while handleEvent declines every event. The call's params carry a sub-action.
 * getCertSN, getBioInfo, getEnvInfo and getEnvData reply at once through the bridge context, and
 * voice and openBio pass the context and event to helper classes. Any other value starts a
 * verification flow on VerifyIdentityService with a listener built from the context. The service
 * is looked up from the micro-application context on each call, and getDevInfo assembles the JSON
 * string returned for getEnvInfo.
 */
package com.alipay.mobile.verifyidentity.alipay.H5Plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.seauthenticator.iotauth.authmanager.AuthenticatorManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.verifyidentity.alipay.listener.H5PluginVIListener;
import com.alipay.mobile.verifyidentity.alipay.listener.H5PluginVIListenerOfVid;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobile.verifyidentity.alipay.util.StartBioByH5;
import com.alipay.mobile.verifyidentity.alipay.util.UserInfoHelper;
import com.alipay.mobile.verifyidentity.alipay.util.VoiceVerifyIdentity;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.info.EnvInfoUtil;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.utils.VIUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps no state between calls; each intercepted event is handled only with what it carries.
 */
public class VerifyIdentityPlugin implements H5Plugin {
    private static final String TAG = VerifyIdentityPlugin.class.getSimpleName();

    public VerifyIdentityPlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        VerifyLogCat.i(TAG, "onPrepare add action: verifyIdentity");
        filter.addAction("verifyIdentity");
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        VerifyLogCat.i(TAG, "receive js action: " + action);
        boolean isVerifyIdentity = "verifyIdentity".equals(action);

        try {
            if(!isVerifyIdentity) {
                return false;
            }

            // Logged in full before the null check below.
            JSONObject params = event.getParam();
            VerifyLogCat.i(TAG, "receive js action: " + params);
            // A call without params gets {"code":"2000"} and no further work.
            if(params == null) {
                JSONObject result = new JSONObject();
                result.put("code", "2000");
                context.sendBridgeResult(result);
                return true;
            }

            // May be null; then getCertSN answers an empty string and the verification branch at
            // the end starts nothing.
            VerifyIdentityService vidService = (VerifyIdentityService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(VerifyIdentityService.class.getName());
            String actionInfo;
            String resultValue;
            JSONObject resultJson;
            // Sub-actions match case-insensitively, e.g. "GETCERTSN" takes this branch; a missing
            // action value matches none and falls through to verification.
            if("getCertSN".equalsIgnoreCase(params.getString("action"))) {
                actionInfo = params.getString("actionInfo");
                String certSN;
                if(vidService != null) {
                    certSN = vidService.getCertSN(actionInfo);
                } else {
                    certSN = "";
                }

                VerifyLogCat.i(TAG, "getCertSN Result: " + certSN);
                resultValue = certSN;
                JSONObject certSNResult = new JSONObject();
                resultJson = certSNResult;
                certSNResult.put("actionResult", resultValue);
                context.sendBridgeResult(resultJson);
                return true;
            }

            if("getBioInfo".equalsIgnoreCase(params.getString("action"))) {
                // Takes no arguments from the call; any actionInfo sent with getBioInfo is
                // ignored.
                String bioInfo = EnvInfoUtil.getBioInfo();
                VerifyLogCat.i(TAG, "getBioInfo Result: " + bioInfo);
                String bioInfoValue = bioInfo;
                resultValue = bioInfoValue;
                JSONObject bioInfoResult = new JSONObject();
                resultJson = bioInfoResult;
                bioInfoResult.put("actionResult", resultValue);
                context.sendBridgeResult(resultJson);
                return true;
            }

            if("voice".equalsIgnoreCase(params.getString("action"))) {
                VerifyLogCat.i(TAG, "receive js action: " + params.getString("action"));
                // No reply is sent here; the helper receives the bridge context and event.
                VoiceVerifyIdentity.getInstance().checkPermissionAndStartRecord(context, event);
                return true;
            }

            if("getEnvInfo".equalsIgnoreCase(params.getString("action"))) {
                // Unlike the other sub-actions, the result goes under "envData" rather than
                // "actionResult".
                resultValue = getDevInfo();
                resultJson = new JSONObject();
                JSONObject envInfoResult = resultJson;
                resultJson.put("envData", resultValue);
                context.sendBridgeResult(envInfoResult);
                return true;
            }

            if("openBio".equalsIgnoreCase(params.getString("action"))) {
                StartBioByH5.startBio(context, event);
                return true;
            }

            if("getEnvData".equalsIgnoreCase(params.getString("action"))) {
                // Returns without any reply when there is no bridge context to answer through.
                if(context == null) {
                    VerifyLogCat.w(TAG, "getEnvData入参context为空");
                    return true;
                }

                Bundle envDataArgs = null;
                // Bad JSON in actionInfo is only logged and leaves envDataArgs null, so getEnvData
                // then runs with a null bundle; an empty or missing actionInfo gives the same
                // null.
                try {
                    String envActionInfo = params.getString("actionInfo");
                    if(!TextUtils.isEmpty(envActionInfo)) {
                        envDataArgs = VIUtils.toBundle(JSONObject.parseObject(envActionInfo));
                    }
                } catch (Throwable e) {
                    VerifyLogCat.w(TAG, e);
                }

                Bundle bundle = envDataArgs;
                String envDataResult = EnvInfoUtil.getEnvData(bundle);
                JSONObject envDataJson = new JSONObject();
                envDataJson.put("actionResult", envDataResult);
                context.sendBridgeResult(envDataJson);
                return true;
            }

            // Remaining calls start a verification. Ten known keys are read out and then removed
            // from the bundle copy of params, so extraParams holds only the rest: e.g.
            // {verifyId:"v1", token:"t", foo:"x"} leaves just foo, plus action if one was sent.
            String verifyId = params.getString("verifyId");
            String token = params.getString("token");
            String bizName = params.getString("bizName");
            String verifyType = params.getString("verifyType");
            String logonId = params.getString("logonId");
            String sceneId = params.getString("sceneId");
            String bizId = params.getString("bizId");
            String bizRequestData = params.getString("bizRequestData");
            String nextStep = params.getString("nextStep");
            String moduleData = params.getString("moduleData");
            Bundle extraParams = VIUtils.toBundle(params);
            extraParams.remove("verifyId");
            extraParams.remove("token");
            extraParams.remove("bizName");
            extraParams.remove("verifyType");
            extraParams.remove("logonId");
            extraParams.remove("sceneId");
            extraParams.remove("bizId");
            extraParams.remove("bizRequestData");
            extraParams.remove("nextStep");
            extraParams.remove("moduleData");
            VerifyLogCat.d(TAG, "startVerifyIdentity verifyId: " + verifyId + " token:" + token);
            if(vidService != null) {
                // A verifyType other than empty or "standard" selects the init, module or
                // verify-id request, and an unknown type starts nothing. Otherwise an empty
                // verifyId means a token-based start with H5PluginVIListener, and a non-empty one
                // a start by verifyId.
                if(!TextUtils.isEmpty(verifyType) && !"standard".equalsIgnoreCase(verifyType)) {
                    if("verify_init".equalsIgnoreCase(verifyType)) {
                        vidService.fastVerifyWithInitRequest(logonId, sceneId, bizId, bizRequestData, extraParams, new H5PluginVIListenerOfVid(context), bizName);
                    } else if("verify_module".equalsIgnoreCase(verifyType)) {
                        vidService.fastVerifyWithModuleRequest(verifyId, token, nextStep, moduleData, bizRequestData, extraParams, new H5PluginVIListenerOfVid(context), bizName);
                    } else if("verify".equalsIgnoreCase(verifyType)) {
                        vidService.unifiedStartByVerifyId(verifyId, moduleData, bizRequestData, extraParams, new H5PluginVIListenerOfVid(context));
                    }
                } else if(TextUtils.isEmpty(verifyId)) {
                    vidService.startVerifyByToken(token, bizName, extraParams, new H5PluginVIListener(context));
                } else {
                    vidService.startVerifyByVerifyId(verifyId, token, bizName, extraParams, new H5PluginVIListenerOfVid(context));
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "startVerifyIdentity error: " + e.getMessage());
        }

        return true;
    }

    /**
     * Builds the getEnvInfo payload: the base environment map plus secData for the current user
     * id, bioMetaInfo and an empty isCrack, copied into a JSONObject and serialized.
     */
    public String getDevInfo() {
        String secData = AuthenticatorManager.getInstance(MicroModuleContext.getInstance().getContext()).getSecData(UserInfoHelper.getUserId());
        Map<String, Object> envData = EnvInfoUtil.getBaseEnvData();
        envData.put("secData", secData);
        envData.put("bioMetaInfo", EnvInfoUtil.getBioMetaInfo());
        envData.put("isCrack", "");
        JSONObject finalEnvData = new JSONObject();
        String key;
        // The put sits in the loop's update clause, so it runs after each next() and copies every
        // entry, the last one included.
        for (Iterator<String> iterator = envData.keySet().iterator(); iterator.hasNext(); finalEnvData.put(key, envData.get(key))) {
            key = iterator.next();
        }

        return finalEnvData.toJSONString();
    }
}
