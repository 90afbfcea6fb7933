package com.alipay.mobile.verifyidentity.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

/** Helpers of the verification flows. */
public class VIUtils {

    /**
     * The user picked another way to verify on a module's page: the module ends and the
     * verification goes on with its menu step (ModuleMetaInfo's "MENU"), which lists the other ways.
     */
    public static void goOtherVerifyProduct(MicroModuleContext context, Activity activity, MicroModule module) {
        if (context == null || module == null) {
            return;
        }
        JSONObject next = new JSONObject();
        next.put("nextStep", "MENU");
        next.put("token", module.getToken());
        MICRpcResponse response = new MICRpcResponse();
        response.success = true;
        response.data = next.toJSONString();
        ModuleExecuteResult result = new ModuleExecuteResult();
        result.setMICRpcResponse(response);
        context.notifyModuleResult(module.getVerifyId(), module.getToken(), module.getModuleName(), result);
        context.finishModule(module.getVerifyId(), module.getToken(), module.getModuleName());
    }

    /** The logged-in user's id, or "" without one. */
    public static String getUserId() {
        return EnvInfoUtils.getUserId();
    }

    /** Whether the module step is the face check ("FACE" or a face step such as "FACE_ZOLOZ"). */
    public static boolean isGoingToFace(String nextStep) {
        return nextStep != null && nextStep.toUpperCase().startsWith("FACE");
    }

    /** The JSON's entries as a bundle of strings (a value that is not text is kept as its JSON text). */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        for (String key : json.keySet()) {
            Object value = json.get(key);
            bundle.putString(key, value == null ? null : value instanceof String ? (String) value : JSONObject.toJSONString(value));
        }
        return bundle;
    }
}
